package kr.galtatec.penchart.activity

import android.view.View

import kr.galtatec.penchart.manager.CodeDataManager

internal class AppointmentFormActivityBindViews8(val activity: AppointmentFormActivity): (View)->Unit
{
    override fun invoke(p1: View) {
        // Loading stays visible until AppointmentFormActivityBindViews8Assists dismisses it when
        // the assists arrive.
        activity.showLoading()
        CodeDataManager.getAssists(AppointmentFormActivityBindViews8Assists(this))
    }
}
