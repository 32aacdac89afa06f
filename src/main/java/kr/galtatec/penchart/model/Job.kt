/*
 * Parcels the id and then the name; the parcel constructor reads them back in that order, with
 * writeValue keeping a null id as null.
 */
package kr.galtatec.penchart.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 직업
 */
data class Job(
    val id: Int? = null,
    val name: String? = null
) : Parcelable {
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
        val CREATOR: Parcelable.Creator<Job> = object : Parcelable.Creator<Job> {
            override fun createFromParcel(source: Parcel): Job = Job(source)
            override fun newArray(size: Int): Array<Job?> = arrayOfNulls(size)
        }
    }
}
