/*
 * Supplies the form's calendar: invoking it returns Calendar.getInstance(), the current time.
 */
package kr.galtatec.penchart.activity

import java.util.Calendar

internal object AppointmentFormCalendarFactory: ()->Calendar
{
    override fun invoke(): Calendar {
        return Calendar.getInstance()
    }
}
