package kr.galtatec.penchart.activity

import kr.galtatec.penchart.model.UserDuty

internal class AppointmentFormActivityBindViews7Doctors(val outer: AppointmentFormActivityBindViews7): (List<UserDuty>) ->Unit
{
    override fun invoke(p1: List<UserDuty>) {
        // Dismissed before the menu is built, even for an empty list; a null id becomes an
        // empty-string value.
        outer.activity.dismissLoading()
        // Doctors without a name are left out of the menu
        outer.activity.binding.appointmentDoctor.showDropDownMenus(p1.mapNotNull { val n = it.name?:return@mapNotNull null; Pair(n, it.id?.toString()?:"") })
    }
}
