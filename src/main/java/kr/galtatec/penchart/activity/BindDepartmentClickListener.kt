/*
 * Lists the fetched department categories in the department drop-down with hasEmpty set to false,
 * and clears the sub-department field after a choice.
 */
package kr.galtatec.penchart.activity

import android.view.View
import kr.galtatec.penchart.manager.CodeDataManager

internal class BindDepartmentClickListener(
    private val activity: AppointmentFormActivity
) : ((View) -> Unit) {

    override fun invoke(view: View) {
        activity.showLoading()
        CodeDataManager.getDepartmentCategories { department ->
            activity.dismissLoading()
            activity.binding.appointmentDepartment.showDropDownMenus(items = department.mapNotNull {
                it.name?.let { name ->
                    name to it.id.toString()
                }
            }, hasEmpty = false) {
                // The sub-department list is looked up from the selected department, so an earlier
                // sub-department would no longer belong to it.
                activity.binding.appointmentSubDepartment.selectValue = "" to ""
            }
        }
    }
}
