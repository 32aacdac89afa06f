/*
 * Creates appointment data sources for the calendar and department last stored; changeAppointments
 * only stores them, so it affects only sources created after the call.
 */
package kr.galtatec.penchart.model.datasource

import java.util.Calendar

import kr.galtatec.penchart.model.Appointment

class AppointmentDataFactory : BaseDataFactory<Int, Appointment>() {
    private var calendar: Calendar? = null
    private var departmentId: Int? = null
    override fun createDataSource(): AppointmentDataSource {
        return AppointmentDataSource(calendar, departmentId)
    }

    fun changeAppointments(calendar: Calendar, departmentId: Int? = null) {
        this.calendar = calendar
        this.departmentId = departmentId
    }
}
