/*
 * Shows one PaymentTreatmentItem as a row with a checkbox, category, name, used and remaining
 * counts, and a next-visit interval, all filled once in init. Toggling the checkbox writes
 * isChecked back into the same item object the caller passed in.
 */
package kr.galtatec.penchart.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ViewPaidTreatmentItemBinding
import kr.galtatec.penchart.manager.AppManager
import kr.galtatec.penchart.model.PaymentTreatmentItem

class PaidTreatmentItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val paidTreatmentItem: PaymentTreatmentItem? = null
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this view on first access in init.
     */
    private val binding by lazy { ViewPaidTreatmentItemBinding.inflate(LayoutInflater.from(context), this, true) }

    init {
        // With no item, the box is unchecked, the names are null and both counts show 0.
        binding.paidTreatmentItemCheckbox.isChecked = (paidTreatmentItem?.isChecked == true)
        binding.paidTreatmentItemCategoryName.text = paidTreatmentItem?.categoryName
        binding.paidTreatmentItemName.text = paidTreatmentItem?.name
        binding.paidTreatmentItemUseCount.text = String.format(AppManager.getString(R.string.add_appointment_unit_count), paidTreatmentItem?.useCount ?: 0)
        binding.paidTreatmentItemRemainingCount.text = String.format(AppManager.getString(R.string.add_appointment_unit_count), paidTreatmentItem?.remainingCount ?: 0)

        val nextDay = paidTreatmentItem?.nextDay
        val nextMonth = paidTreatmentItem?.nextMonth

        // A non-zero day count wins over months: with nextDay 0 and nextMonth 3, the month string
        // is shown with 3. When both are null or 0, the text is empty.
        binding.paidTreatmentItemNextDate.text =
            when {
                nextDay != null && nextDay != 0 -> String.format(AppManager.getString(R.string.add_appointment_after_day), nextDay)
                nextMonth != null && nextMonth != 0 -> String.format(AppManager.getString(R.string.add_appointment_after_month), nextMonth)
                else -> ""
            }

        binding.paidTreatmentItemCheckbox.setOnCheckedChangeListener { _, isChecked ->
            paidTreatmentItem?.isChecked = isChecked
        }
    }
}
