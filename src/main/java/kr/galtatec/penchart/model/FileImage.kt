/*
 * The parcel constructor reads id, then the original URL, then the thumbnail URL, the same order
 * writeToParcel writes them.
 */
package kr.galtatec.penchart.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * V2 이미지 정보. The two URLs are loaded without the auth header.
 */
data class FileImage(
    val id: Int? = null,
    @SerializedName("originalUrl") val originalUrl: String? = null,
    @SerializedName("thumbnailUrl") val thumbnailUrl: String? = null
) : Parcelable {
    /**
     * Reading out of this order would swap the two URL strings.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as? Int,
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(id)
        writeString(originalUrl)
        writeString(thumbnailUrl)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileImage> = object : Parcelable.Creator<FileImage> {
            override fun createFromParcel(source: Parcel): FileImage = FileImage(source)
            override fun newArray(size: Int): Array<FileImage?> = arrayOfNulls(size)
        }
    }
}
