/*
 * Level writes its id with writeValue so null survives, then the name; the Parcel constructor
 * reads the two fields in the same order.
 */
package kr.galtatec.penchart.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 고객 등급
 */
data class Level(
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
        val CREATOR: Parcelable.Creator<Level> = object : Parcelable.Creator<Level> {
            override fun createFromParcel(source: Parcel): Level = Level(source)
            override fun newArray(size: Int): Array<Level?> = arrayOfNulls(size)
        }
    }
}
