/*
 * Lists certification states, each tied to the lowercase string Gson reads and writes. from turns
 * a raw string back into a state, and hasDigitalSignature picks out three of the states.
 */
package kr.galtatec.penchart.model

import com.google.gson.annotations.SerializedName

enum class CertificationStatus constructor(val type: String) {
    @SerializedName("none")
    NONE(type = "none"),

    @SerializedName("active")
    ACTIVE(type = "active"),

    @SerializedName("deactivated")
    DEACTIVATED(type = "deactivated"),

    @SerializedName("reactivated")
    REACTIVATED(type = "reactivated"),

    @SerializedName("expire")
    EXPIRE(type = "expire"),

    @SerializedName("discard")
    DISCARD(type = "discard"),

    @SerializedName("pause")
    PAUSE(type = "pause"),

    @SerializedName("need_renew")
    NEED_RENEW(type = "need_renew");

    /**
     * True only for ACTIVE, REACTIVATED and NEED_RENEW, by comparing the type strings.
     */
    fun hasDigitalSignature() =
        type == ACTIVE.type || type == REACTIVATED.type || type == NEED_RENEW.type

    companion object {
        /**
         * Null, unknown strings and "none" itself all give NONE; "expire" gives EXPIRE, but
         * "Expire" gives NONE because matching is case-sensitive.
         */
        fun from(type: String?) = when (type) {
            ACTIVE.type -> ACTIVE
            DEACTIVATED.type -> DEACTIVATED
            REACTIVATED.type -> REACTIVATED
            EXPIRE.type -> EXPIRE
            DISCARD.type -> DISCARD
            PAUSE.type -> PAUSE
            NEED_RENEW.type -> NEED_RENEW
            else -> NONE
        }
    }
}
