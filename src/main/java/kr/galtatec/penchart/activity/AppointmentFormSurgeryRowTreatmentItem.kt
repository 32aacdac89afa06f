package kr.galtatec.penchart.activity

import kr.galtatec.penchart.model.TreatmentItem
import kr.galtatec.penchart.view.LinearItemAddView

internal object AppointmentFormSurgeryRowTreatmentItem: (LinearItemAddView)->TreatmentItem?
{
    // The second input gives the item id; the first input, when numeric, becomes the nested item
    override fun invoke(view: LinearItemAddView): TreatmentItem? {
        // A non-numeric second input yields null whatever the first holds; for example, first "x"
        // and second "3" give item 3 with nothing nested.
        return view.inputSecond.postValue?.toIntOrNull()?.let {
            TreatmentItem(it, null, null, view.inputFirst.postValue?.toIntOrNull()?.let { TreatmentItem(it) })
        }
    }
}
