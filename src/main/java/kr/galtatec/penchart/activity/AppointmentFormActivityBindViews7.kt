package kr.galtatec.penchart.activity

import android.view.View

import kr.galtatec.penchart.manager.CodeDataManager

internal class AppointmentFormActivityBindViews7(val activity: AppointmentFormActivity): (View)->Unit
{
    override fun invoke(p1: View) {
        // Loading shows first; the doctors callback receives this handler and, through it, the
        // activity.
        activity.showLoading()
        CodeDataManager.getDoctors(AppointmentFormActivityBindViews7Doctors(this))
    }
}
