/*
 * Takes fetched treatment categories, hides the loading indicator and lists them in the clicked
 * row's first input.
 */
package kr.galtatec.penchart.activity

import kr.galtatec.penchart.model.TreatmentItem

internal class AddFavoriteCategoriesCallback(private val click: AddFavoriteClick): ((List<TreatmentItem>) -> Unit) {

    override fun invoke(data: List<TreatmentItem>) {
        click.activity.dismissLoading()
        // Categories with a null name are skipped; the rest become (name, id as text) pairs.
        click.linearItemAddView.inputFirst.showDropDownMenus(data.mapNotNull { it.name?.let { n -> Pair(n, it.id.toString()) } })
    }

}
