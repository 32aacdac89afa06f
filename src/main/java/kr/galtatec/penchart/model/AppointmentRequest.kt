/*
 * Mutable holder of appointment fields; every property is nullable and defaults to null.
 */
package kr.galtatec.penchart.model

import java.util.Date

class AppointmentRequest (
    var type: Appointment.AppointmentType? = null,
    var status: Appointment.Status? = null,
    var scheduledOn: String? = null,
    var startAt: Date? = null,
    var estimatedServiceMinutes: Int? = null
)
