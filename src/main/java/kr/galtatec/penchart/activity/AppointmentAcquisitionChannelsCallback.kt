/*
 * Puts the acquisition channels that arrive for AppointmentAcquisitionChannelClick into the form's
 * channel drop-down, first ending the loading state that the click started.
 */
package kr.galtatec.penchart.activity

import kr.galtatec.penchart.model.AcquisitionChannel

internal class AppointmentAcquisitionChannelsCallback(val click: AppointmentAcquisitionChannelClick): (List<AcquisitionChannel>)->Unit
{
    // A channel with a null id gets an empty value in its menu entry.
    override fun invoke(channels: List<AcquisitionChannel>) {
        click.activity.dismissLoading()
        // Channels without a name are left out of the menu
        click.activity.binding.appointmentAcquisitionChannel.showDropDownMenus(channels.mapNotNull { val n = it.name?:return@mapNotNull null ;Pair(n, it.id?.toString()?:"") })
    }
}
