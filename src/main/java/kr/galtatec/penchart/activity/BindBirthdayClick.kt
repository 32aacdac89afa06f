/*
 * Opens a date picker for the customer's birthday, starting at the current selection or today, and
 * hands the picked date to BirthdayDateSetListener.
 */
package kr.galtatec.penchart.activity

import android.app.DatePickerDialog
import android.view.View
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal class BindBirthdayClick(val activity: CustomerFormActivity): (View) -> Unit {

    override fun invoke(view: View) {
        val calendar = Calendar.getInstance()
        // Falls back to today when the current value is missing or unparsable
        calendar.time = try {
            // With no selection, the empty string fails to parse, so the catch below picks today's
            // date.
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(activity.binding.inputCustomerBirthday.selectValue?.first ?: "")!!
        } catch (e: Exception) {
            Date()
        }
        // The same Calendar instance goes to the listener, which writes the picked date back into
        // it.
        DatePickerDialog(activity, BirthdayDateSetListener(this, calendar),
            calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).show()
    }

}
