/*
 * Click handler that shows the loading indicator, then requests acquisition channels from
 * CodeDataManager with a callback wrapping itself.
 */
package kr.galtatec.penchart.activity

import android.view.View
import kr.galtatec.penchart.manager.CodeDataManager

internal class AcquisitionChannelClick(val activity: CustomerFormActivity): (View) -> Unit {

    override fun invoke(view: View) {
        activity.showLoading()
        CodeDataManager.getAcquisitionChannels(AcquisitionChannelsCallback(this))
    }

}
