/*
 * Carries one appointment count for a status and a nullable new-customer flag.
 */
package kr.galtatec.penchart.model

import com.google.gson.annotations.SerializedName

data class AppointmentCount(
    val cnt: Int? = null,
    @SerializedName("isNewCustomer") val isNewCustomer: Boolean? = null,
    val status: Appointment.Status
)
