package kr.galtatec.penchart.activity

import kr.galtatec.penchart.view.LinearItemAddView

object AppointmentFormActivityGetTreatmentItemsFilter : (Any?)->Boolean
{
    override fun invoke(p1: Any?): Boolean {
        // Null and views of other types are rejected; subclasses of LinearItemAddView pass.
        return p1 is LinearItemAddView
    }
}
