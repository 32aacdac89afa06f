/*
 * Opens a date picker seeded from the activity's shared calendar and writes the chosen date back
 * into both that calendar and the visit-date field.
 */
package kr.galtatec.penchart.activity

import android.app.DatePickerDialog
import android.view.View
import java.util.Calendar

internal class BindDateClickListener(
    private val activity: AppointmentFormActivity
) : ((View) -> Unit) {
    override fun invoke(view: View) {
        DatePickerDialog(
            activity,
            { _, year, month, day ->
                activity.calendar.set(Calendar.YEAR, year)
                activity.calendar.set(Calendar.MONTH, month)
                activity.calendar.set(Calendar.DAY_OF_MONTH, day)

                // The picker's month is zero-based, so month 0 and day 7 show as -01-07; the
                // stored value is the updated calendar's time in epoch milliseconds.
                activity.binding.appointmentVisitDate.selectValue = "${year}-${String.format("%02d", month + 1)}-${String.format("%02d", day)}" to activity.calendar.time.time.toString()
            },
            activity.calendar.get(Calendar.YEAR),
            activity.calendar.get(Calendar.MONTH),
            activity.calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }
}
