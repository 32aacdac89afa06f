/*
 * Looks up a child of the held LinearLayout by index, exactly as getChildAt does.
 */
package kr.galtatec.penchart.activity

import android.view.View
import android.widget.LinearLayout

internal class AppointmentFormTypeClickChildAt(val layout: LinearLayout): (Int)-> View
{
    override fun invoke(index: Int): View {
        return layout.getChildAt(index)
    }
}
