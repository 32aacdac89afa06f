/*
 * Click handler that shows the loading indicator, then requests complaints from CodeDataManager.
 */
package kr.galtatec.penchart.activity

import android.view.View
import kr.galtatec.penchart.manager.CodeDataManager

internal class ComplaintClick(val activity: CustomerFormActivity): (View) -> Unit {

    override fun invoke(view: View) {
        activity.showLoading()
        CodeDataManager.getComplaints(ComplaintsCallback(this))
    }

}
