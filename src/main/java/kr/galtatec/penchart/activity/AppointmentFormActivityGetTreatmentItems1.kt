package kr.galtatec.penchart.activity

import android.view.View
import android.widget.LinearLayout

internal class AppointmentFormActivityGetTreatmentItems1(val layout: LinearLayout): (Int)-> View
{
    // Returns the layout's child at an index from 0 until childCount.
    override fun invoke(p1: Int): View {
        return layout.getChildAt(p1)
    }
}
