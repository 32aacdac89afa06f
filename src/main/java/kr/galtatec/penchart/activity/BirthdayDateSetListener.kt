/*
 * Turns a date picked in the birthday dialog into "yyyy-MM-dd" text and stores it as the birthday
 * input's value.
 */
package kr.galtatec.penchart.activity

import android.app.DatePickerDialog
import android.widget.DatePicker
import java.util.Calendar

internal class BirthdayDateSetListener(private val click: BindBirthdayClick, private val calendar: Calendar): DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        // The picker's month is zero-based, so one is added; year 1990, month 0, day 5 becomes
        // "1990-01-05".
        val monthText = "%02d".format(month + 1)
        val dayText = "%02d".format(dayOfMonth)
        val select = "$year-$monthText-$dayText"
        // The same text serves as both the shown label and the value.
        click.activity.binding.inputCustomerBirthday.selectValue = Pair(select, select)
    }

}
