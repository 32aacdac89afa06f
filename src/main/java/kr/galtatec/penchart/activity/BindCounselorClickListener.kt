/*
 * Fetches counselors through CodeDataManager and lists them in the appointment counselor
 * drop-down.
 */
package kr.galtatec.penchart.activity

import android.view.View
import kr.galtatec.penchart.manager.CodeDataManager

internal class BindCounselorClickListener(
    private val activity: AppointmentFormActivity
) : ((View) -> Unit) {

    override fun invoke(view: View) {
        activity.showLoading()
        CodeDataManager.getCounselor { counselors ->
            activity.dismissLoading()
            activity.binding.appointmentCounselor.showDropDownMenus(items = counselors.mapNotNull {
                // Counselors without a name are dropped, and a missing id is sent as an empty
                // value.
                it.name?.let { name ->
                    name to (it.id?.toString() ?: "")
                }
            })
        }
    }
}
