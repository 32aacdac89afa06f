/*
 * Complaint record that Android can pass in a Parcel. The Parcel constructor must read id, content
 * and defaultCode in the same order writeToParcel writes them.
 */
package kr.galtatec.penchart.model

import android.os.Parcel
import android.os.Parcelable

data class Complaint(
    val id: Int? = null,
    val content: String? = null,
    val defaultCode: Int? = null
) : Parcelable {
    /**
     * readValue keeps a null Int as null, which readInt cannot do.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(id)
        writeString(content)
        writeValue(defaultCode)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up to rebuild instances
         * from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Complaint> = object : Parcelable.Creator<Complaint> {
            override fun createFromParcel(source: Parcel): Complaint = Complaint(source)

            override fun newArray(size: Int): Array<Complaint?> = arrayOfNulls(size)
        }
    }
}
