package kr.galtatec.penchart.activity

import kr.galtatec.penchart.model.AcquisitionChannel

internal class AppointmentFormActivityBindViews9Channels(val outer: AppointmentFormActivityBindViews9): (List<AcquisitionChannel>)->Unit
{
    override fun invoke(p1: List<AcquisitionChannel>) {
        // Dismissed before the menu is built, so an empty list still clears loading; a null id
        // becomes an empty string.
        outer.activity.dismissLoading()
        // Channels without a name are left out of the menu
        outer.activity.binding.appointmentAcquisitionChannel.showDropDownMenus(p1.mapNotNull { val n = it.name?:return@mapNotNull null ;Pair(n, it.id?.toString()?:"") })
    }
}
