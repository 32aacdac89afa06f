package kr.galtatec.penchart.activity

import android.view.View

import kr.galtatec.penchart.manager.CodeDataManager

internal class AppointmentAcquisitionChannelClick(val activity: AppointmentFormActivity): (View) -> Unit
{
    override fun invoke(v: View) {
        // Loading stays visible until AppointmentAcquisitionChannelsCallback dismisses it when
        // the channel list arrives.
        activity.showLoading()
        CodeDataManager.getAcquisitionChannels(AppointmentAcquisitionChannelsCallback(this))
    }
}
