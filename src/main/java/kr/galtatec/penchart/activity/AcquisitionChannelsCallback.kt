/*
 * Takes the fetched acquisition channels, hides the loading indicator and offers them as drop-down
 * choices.
 */
package kr.galtatec.penchart.activity

import kr.galtatec.penchart.model.AcquisitionChannel

internal class AcquisitionChannelsCallback(private val click: AcquisitionChannelClick): ((List<AcquisitionChannel>) -> Unit) {

    override fun invoke(data: List<AcquisitionChannel>) {
        click.activity.dismissLoading()
        // Channels with a null name are skipped; each one left becomes a (name, id as text) pair.
        click.activity.binding.inputCustomerAcquisitionChannel.showDropDownMenus(data.mapNotNull { it.name?.let { n -> Pair(n, it.id.toString()) } })
    }

}
