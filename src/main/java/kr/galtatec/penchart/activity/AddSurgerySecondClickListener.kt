/*
 * Fills the second input's drop-down with the sub-items of the category whose id matches
 * inputFirst.postValue, fetching categories through CodeDataManager on each click.
 */
package kr.galtatec.penchart.activity

import android.view.View
import kr.galtatec.penchart.manager.CodeDataManager
import kr.galtatec.penchart.view.LinearItemAddView

internal class AddSurgerySecondClickListener(
    private val activity: AppointmentFormActivity,
    private val linearItemAddView: LinearItemAddView
) : ((View) -> Unit) {

    override fun invoke(view: View) {
        activity.showLoading()
        CodeDataManager.getTreatmentsCategories { treatments ->
            activity.dismissLoading()
            // When no category's id matches postValue, or the match has no items, no drop-down is
            // shown, but loading is still dismissed above.
            treatments.firstOrNull {
                it.id?.toString() == linearItemAddView.inputFirst.postValue
            }?.items?.let { subItems ->
                linearItemAddView.inputSecond.showDropDownMenus(
                    items = subItems.mapNotNull {
                        it.name?.let { name ->
                            name to it.id.toString()
                        }
                    }
                )
            }
        }
    }
}
