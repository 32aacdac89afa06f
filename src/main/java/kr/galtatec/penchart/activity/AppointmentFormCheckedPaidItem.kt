/*
 * Returns a paid-item row's item only when it is marked checked; otherwise null, which mapNotNull
 * callers drop.
 */
package kr.galtatec.penchart.activity

import kr.galtatec.penchart.model.PaymentTreatmentItem
import kr.galtatec.penchart.view.PaidTreatmentItemView

internal object AppointmentFormCheckedPaidItem : (PaidTreatmentItemView) -> PaymentTreatmentItem? {
    override fun invoke(view: PaidTreatmentItemView): PaymentTreatmentItem? {
        return if (view.paidTreatmentItem?.isChecked == true) view.paidTreatmentItem else null
    }
}
