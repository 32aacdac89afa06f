/*
 * Fetches doctors through CodeDataManager and lists them in the appointment doctor drop-down while
 * a loading indicator covers the request.
 */
package kr.galtatec.penchart.activity

import android.view.View
import kr.galtatec.penchart.manager.CodeDataManager

internal class BindDoctorClickListener(
    private val activity: AppointmentFormActivity
) : ((View) -> Unit) {

    override fun invoke(view: View) {
        activity.showLoading()
        CodeDataManager.getDoctors { doctor ->
            activity.dismissLoading()
            activity.binding.appointmentDoctor.showDropDownMenus(items = doctor.mapNotNull {
                // Unnamed doctors are skipped, and a null id maps to an empty value.
                it.name?.let { name ->
                    name to (it.id?.toString() ?: "")
                }
            })
        }
    }
}
