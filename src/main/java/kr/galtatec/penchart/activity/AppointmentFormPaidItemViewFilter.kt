/*
 * Predicate that is true only when its argument is a PaidTreatmentItemView; null gives false.
 */
package kr.galtatec.penchart.activity

import kr.galtatec.penchart.view.PaidTreatmentItemView

object AppointmentFormPaidItemViewFilter : (Any?)->Boolean
{
    override fun invoke(view: Any?): Boolean {
        return view is PaidTreatmentItemView
    }
}
