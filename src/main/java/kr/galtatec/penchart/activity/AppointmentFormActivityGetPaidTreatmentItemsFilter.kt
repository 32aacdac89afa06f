package kr.galtatec.penchart.activity

import kr.galtatec.penchart.view.PaidTreatmentItemView

object AppointmentFormActivityGetPaidTreatmentItemsFilter : (Any?)->Boolean
{
    override fun invoke(p1: Any?): Boolean {
        // Takes Any? so untyped child views can be filtered; null yields false.
        return p1 is PaidTreatmentItemView
    }
}
