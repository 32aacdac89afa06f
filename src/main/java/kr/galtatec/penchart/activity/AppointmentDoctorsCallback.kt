package kr.galtatec.penchart.activity

import kr.galtatec.penchart.model.UserDuty

internal class AppointmentDoctorsCallback(val click: AppointmentDoctorClick): (List<UserDuty>) ->Unit
{
    override fun invoke(doctors: List<UserDuty>) {
        // Dismissed before the menu is built, even for an empty list; a null id becomes an
        // empty-string value.
        click.activity.dismissLoading()
        // Doctors without a name are left out of the menu
        click.activity.binding.appointmentDoctor.showDropDownMenus(doctors.mapNotNull { val n = it.name?:return@mapNotNull null; Pair(n, it.id?.toString()?:"") })
    }
}
