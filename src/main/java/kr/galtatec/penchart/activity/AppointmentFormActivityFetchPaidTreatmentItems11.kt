package kr.galtatec.penchart.activity

import android.view.View
import android.widget.LinearLayout

internal class AppointmentFormActivityFetchPaidTreatmentItems11(val layout: LinearLayout): (Int)-> View
{
    // Index-to-child lookup on the given layout; indices run from 0 until childCount.
    override fun invoke(p1: Int): View {
        return layout.getChildAt(p1)
    }
}
