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
            activity.binding.appointmentDepartment.showDropDownMenus(menu = department.mapNotNull {
                it.name?.let { name ->
                    name to it.id.toString()
                }
            }, isSupportNull = false) {
                // Choosing a department clears the sub-department, because the sub-department
                // options depend on the selected department.
                activity.binding.appointmentSubDepartment.setSelectValue("" to "")
            }
        }
    }
}
