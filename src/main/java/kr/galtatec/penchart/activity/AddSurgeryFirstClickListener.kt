/*
 * Opens the treatment category drop-down for a surgery row from categories fetched through
 * CodeDataManager, and once a category is picked, fills the second input with that category's
 * first sub-item.
 */
package kr.galtatec.penchart.activity

import android.view.View
import kr.galtatec.penchart.manager.CodeDataManager
import kr.galtatec.penchart.view.LinearItemAddView

internal class AddSurgeryFirstClickListener(
    private val activity: AppointmentFormActivity,
    private val linearItemAddView: LinearItemAddView
) : ((View) -> Unit) {

    override fun invoke(view: View) {
        activity.showLoading()
        CodeDataManager.getTreatmentsCategories { treatments ->
            activity.dismissLoading()
            linearItemAddView.inputFirst.showDropDownMenus(
                items = treatments.mapNotNull {
                    it.name?.let { name ->
                        name to it.id.toString()
                    }
                }
            ) { _ ->
                // Preselect the first sub-item of the chosen category
                val selected = treatments.firstOrNull {
                    it.id?.toString() == linearItemAddView.inputFirst.postValue
                }?.items?.firstOrNull()
                // With no matching category or no sub-items, the shown text and the value are both
                // set to empty strings.
                linearItemAddView.inputSecond.selectValue = (selected?.name ?: "") to (selected?.id?.toString() ?: "")
            }
        }
    }
}
