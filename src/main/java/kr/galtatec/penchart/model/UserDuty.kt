/*
 * Carries a staff member's id and name between screens through a Parcel. The parcel constructor
 * must read the fields in the same order that writeToParcel writes them: id first, then name.
 */
package kr.galtatec.penchart.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 직원 (의사, 상담사, 어시스트)
 */
data class UserDuty(
    val id: Int? = null,
    val name: String? = null
) : Parcelable {
    /**
     * readValue gives a null id back as null, where readInt could not.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as? Int,
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(id)
        writeString(name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserDuty> = object : Parcelable.Creator<UserDuty> {
            override fun createFromParcel(source: Parcel): UserDuty = UserDuty(source)
            override fun newArray(size: Int): Array<UserDuty?> = arrayOfNulls(size)
        }
    }
}
