/*
 * Lists the sub-departments of the chosen department, found after a fresh fetch of department
 * categories by matching each category id against the department field's postValue.
 */
package kr.galtatec.penchart.activity

import android.view.View
import kr.galtatec.penchart.manager.CodeDataManager

internal class BindSubDepartmentClickListener(
    private val activity: AppointmentFormActivity
) : ((View) -> Unit) {

    override fun invoke(view: View) {
        activity.showLoading()
        CodeDataManager.getDepartmentCategories { department ->
            activity.dismissLoading()
            // Nothing is shown if no category matches or the match has no departments list.
            department.firstOrNull {
                it.id?.toString() == activity.binding.appointmentDepartment.postValue
            }?.let { category ->
                category.departments?.let {
                    activity.binding.appointmentSubDepartment.showDropDownMenus(items = it.mapNotNull {
                        it.name?.let { name ->
                            name to it.id.toString()
                        }
                    }, hasEmpty = false)
                }
            }
        }
    }
}
