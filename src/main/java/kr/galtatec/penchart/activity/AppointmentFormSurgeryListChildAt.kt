/*
 * Invoking it with an index returns that child of the held LinearLayout via getChildAt.
 */
package kr.galtatec.penchart.activity

import android.view.View
import android.widget.LinearLayout

internal class AppointmentFormSurgeryListChildAt(val layout: LinearLayout): (Int)-> View
{
    override fun invoke(index: Int): View {
        return layout.getChildAt(index)
    }
}
