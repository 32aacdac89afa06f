package kr.galtatec.penchart.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 차트 파일 또는 폴더. Equal by value, so copies from separate parcels match. A File built from a
 * type alone is the section header that the list puts before each type's items.
 */
data class File(
    val id: Int? = null,
    val name: String? = null,
    val type: FileType? = null,
    var memo: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    val parent: File? = null,
    val image: FileImage? = null,
    @Transient val isSectionHeader: Boolean = false
) : Parcelable {
    @Transient
    var isSelected: Boolean = false

    /**
     * V1 names a folder "folder", V2 "directory".
     */
    enum class FileType {
        @SerializedName("file") FILE,
        @SerializedName(value = "folder", alternate = ["directory"]) FOLDER
    }

    constructor(type: FileType?) : this(type = type, isSectionHeader = true)

    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as? Int,
        source.readString(),
        source.readString()?.let { FileType.valueOf(it) },
        source.readString(),
        source.readString(),
        source.readParcelable(File::class.java.classLoader),
        source.readParcelable(FileImage::class.java.classLoader),
        source.readByte() == 1.toByte()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(id)
        writeString(name)
        writeString(type?.name)
        writeString(memo)
        writeString(updatedAt)
        writeParcelable(parent, flags)
        writeParcelable(image, flags)
        writeByte(isSectionHeader.toByte())
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<File> = object : Parcelable.Creator<File> {
            override fun createFromParcel(source: Parcel): File = File(source)
            override fun newArray(size: Int): Array<File?> = arrayOfNulls(size)
        }
    }
}
