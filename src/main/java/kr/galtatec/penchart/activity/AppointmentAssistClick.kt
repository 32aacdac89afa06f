package kr.galtatec.penchart.activity

import android.view.View

import kr.galtatec.penchart.manager.CodeDataManager

internal class AppointmentAssistClick(val activity: AppointmentFormActivity): (View)->Unit
{
    override fun invoke(view: View) {
        // Loading stays visible until AppointmentAssistsCallback dismisses it when
        // the assists arrive.
        activity.showLoading()
        CodeDataManager.getAssists(AppointmentAssistsCallback(this))
    }
}
