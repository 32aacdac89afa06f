/*
 * Takes fetched levels, hides the loading indicator and lists them in the level drop-down.
 */
package kr.galtatec.penchart.activity

import kr.galtatec.penchart.model.Level

internal class LevelsCallback(private val click: LevelClick): ((List<Level>) -> Unit) {

    override fun invoke(data: List<Level>) {
        click.activity.dismissLoading()
        // Levels with a null name are skipped.
        click.activity.binding.inputCustomerLevel.showDropDownMenus(data.mapNotNull { it.name?.let { n -> Pair(n, it.id.toString()) } })
    }

}
