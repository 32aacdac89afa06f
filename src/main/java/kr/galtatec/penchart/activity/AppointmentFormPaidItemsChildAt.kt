/*
 * Returns the child of the wrapped LinearLayout at the given index, via getChildAt.
 */
package kr.galtatec.penchart.activity

import android.view.View
import android.widget.LinearLayout

internal class AppointmentFormPaidItemsChildAt(val layout: LinearLayout): (Int)-> View
{
    override fun invoke(index: Int): View {
        return layout.getChildAt(index)
    }
}
