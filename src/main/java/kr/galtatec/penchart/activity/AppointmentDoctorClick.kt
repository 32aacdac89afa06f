/*
 * Shows the form's loading indicator and requests the doctor list from CodeDataManager, handing
 * the result to AppointmentDoctorsCallback; the tapped view is ignored.
 */
package kr.galtatec.penchart.activity

import android.view.View

import kr.galtatec.penchart.manager.CodeDataManager

internal class AppointmentDoctorClick(val activity: AppointmentFormActivity): (View)->Unit
{
    override fun invoke(view: View) {
        activity.showLoading()
        CodeDataManager.getDoctors(AppointmentDoctorsCallback(this))
    }
}
