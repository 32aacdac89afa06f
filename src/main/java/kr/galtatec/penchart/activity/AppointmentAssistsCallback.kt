package kr.galtatec.penchart.activity

import kr.galtatec.penchart.model.UserDuty

internal class AppointmentAssistsCallback(val click: AppointmentAssistClick): (List<UserDuty>) ->Unit
{
    override fun invoke(assists: List<UserDuty>) {
        // Dismissed before the menu is built, even for an empty list; a null id becomes an
        // empty-string value.
        click.activity.dismissLoading()
        // Assists without a name are left out of the menu
        click.activity.binding.appointmentAssist.showDropDownMenus(assists.mapNotNull { val n = it.name?:return@mapNotNull null; Pair(n, it.id?.toString()?:"") })
    }
}
