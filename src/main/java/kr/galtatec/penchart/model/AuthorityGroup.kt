/*
 * Holds a penchart access level that Gson reads from disabled, read or write; null when absent.
 */
package kr.galtatec.penchart.model

import com.google.gson.annotations.SerializedName

data class AuthorityGroup(
    val penchart: PenchartType? = null
) {
    enum class PenchartType(val value: String) {
        @SerializedName("disabled")
        DISABLED("disabled"),

        @SerializedName("read")
        READ("read"),

        @SerializedName("write")
        WRITE("write"),
    }
}
