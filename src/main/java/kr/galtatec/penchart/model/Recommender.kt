/*
 * Recommender parcels its id with writeValue, then its name; the Parcel constructor reads the two
 * fields back in that order, and a null id stays null.
 */
package kr.galtatec.penchart.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 추천인
 */
data class Recommender(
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
        val CREATOR: Parcelable.Creator<Recommender> = object : Parcelable.Creator<Recommender> {
            override fun createFromParcel(source: Parcel): Recommender = Recommender(source)
            override fun newArray(size: Int): Array<Recommender?> = arrayOfNulls(size)
        }
    }
}
