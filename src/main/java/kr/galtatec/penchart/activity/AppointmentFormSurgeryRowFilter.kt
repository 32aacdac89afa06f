/*
 * Predicate true only for LinearItemAddView instances; any other object or null gives false.
 */
package kr.galtatec.penchart.activity

import kr.galtatec.penchart.view.LinearItemAddView

object AppointmentFormSurgeryRowFilter : (Any?)->Boolean
{
    override fun invoke(view: Any?): Boolean {
        return view is LinearItemAddView
    }
}
