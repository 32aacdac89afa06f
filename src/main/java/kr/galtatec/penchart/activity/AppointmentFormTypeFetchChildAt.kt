/*
 * Index-to-child lookup over one LinearLayout, delegating directly to getChildAt with no range
 * check.
 */
package kr.galtatec.penchart.activity

import android.view.View
import android.widget.LinearLayout

internal class AppointmentFormTypeFetchChildAt(val layout: LinearLayout): (Int)-> View
{
    override fun invoke(index: Int): View {
        return layout.getChildAt(index)
    }
}
