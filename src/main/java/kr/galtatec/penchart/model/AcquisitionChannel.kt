/*
 * Holds one acquisition channel and moves it between Android components as a Parcelable. The
 * secondary constructor reads fields in exactly the order writeToParcel writes them, so any new
 * field must be added at the same position in both. CREATOR is the entry point the platform uses
 * to rebuild instances.
 */
package kr.galtatec.penchart.model

import android.os.Parcel
import android.os.Parcelable

data class AcquisitionChannel(
        val id: Int? = null,
        val name: String? = null,
        val visible: Boolean? = null,
        val defaultCode: Int? = null
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readByte() == 1.toByte(),
            source.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(id)
        writeString(name)
        writeByte(visible.toByte())
        writeValue(defaultCode)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AcquisitionChannel> = object : Parcelable.Creator<AcquisitionChannel> {
            override fun createFromParcel(source: Parcel): AcquisitionChannel = AcquisitionChannel(source)
            override fun newArray(size: Int): Array<AcquisitionChannel?> = arrayOfNulls(size)
        }
    }
}
