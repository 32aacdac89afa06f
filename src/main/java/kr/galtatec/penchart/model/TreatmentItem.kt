/*
 * Parcels recursively: the nested items list and the category are themselves TreatmentItems,
 * written by the same writeToParcel.
 */
package kr.galtatec.penchart.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 시술 항목. A category holds its items in items; an item names its category in category.
 */
data class TreatmentItem(
    val id: Int? = null,
    val name: String? = null,
    val items: List<TreatmentItem>? = null,
    val category: TreatmentItem? = null
) : Parcelable {
    /**
     * The items list is rebuilt through this class's own CREATOR; a null list written by
     * writeTypedList reads back as null.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as? Int,
        source.readString(),
        source.createTypedArrayList(CREATOR),
        source.readParcelable(TreatmentItem::class.java.classLoader)
    )

    /**
     * The order must match the constructor: id, name, items, category.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(id)
        writeString(name)
        writeTypedList(items)
        writeParcelable(category, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TreatmentItem> = object : Parcelable.Creator<TreatmentItem> {
            override fun createFromParcel(source: Parcel): TreatmentItem = TreatmentItem(source)
            override fun newArray(size: Int): Array<TreatmentItem?> = arrayOfNulls(size)
        }
    }
}
