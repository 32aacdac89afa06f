package kr.galtatec.penchart.model

import com.google.gson.annotations.SerializedName

/**
 * workStart and workEnd stay unparsed strings; nothing here validates them.
 */
data class Clinic(
    val id: Int? = null,
    val name: String? = null,
    @SerializedName("workStart") val workStart: String? = null,
    @SerializedName("workEnd") val workEnd: String? = null,
    @SerializedName("appointmentTimeUnit") val appointmentTimeUnit: Int? = null
)
