/*
 * Takes fetched regions, hides the loading indicator and lists them in the region drop-down.
 */
package kr.galtatec.penchart.activity

import kr.galtatec.penchart.model.Region

internal class RegionsCallback(private val click: RegionClick): ((List<Region>) -> Unit) {

    override fun invoke(data: List<Region>) {
        click.activity.dismissLoading()
        // Regions with a null name are skipped.
        click.activity.binding.inputCustomerRegion.showDropDownMenus(data.mapNotNull { it.name?.let { n -> Pair(n, it.id.toString()) } })
    }

}
