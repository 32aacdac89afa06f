package kr.galtatec.penchart.activity

import android.view.View

import kr.galtatec.penchart.manager.CodeDataManager

internal class AppointmentFormActivityBindViews9(val activity: AppointmentFormActivity): (View) -> Unit
{
    override fun invoke(v: View) {
        // Loading stays visible until AppointmentFormActivityBindViews9Channels dismisses it when
        // the channel list arrives.
        activity.showLoading()
        CodeDataManager.getAcquisitionChannels(AppointmentFormActivityBindViews9Channels(this))
    }
}
