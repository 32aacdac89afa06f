/*
 * Parcels the seven constructor fields in declaration order, with the Int counts written by
 * writeValue so null survives. isChecked is not parcelled, so a copy from a parcel starts with it
 * null.
 */
package kr.galtatec.penchart.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 결제된 시술 항목 (남은 횟수가 있는 항목). isChecked is the form's selection and is not sent.
 */
data class PaymentTreatmentItem(
    val id: Int? = null,
    val name: String? = null,
    @SerializedName("categoryName") val categoryName: String? = null,
    @SerializedName("useCount") val useCount: Int? = null,
    @SerializedName("remainingCount") val remainingCount: Int? = null,
    @SerializedName("nextDay") val nextDay: Int? = null,
    @SerializedName("nextMonth") val nextMonth: Int? = null
) : Parcelable {
    /**
     * Declared in the body, so the data-class equals, hashCode and copy ignore it;
     * AppointmentFormCheckedPaidItem treats only true as selected.
     */
    @Transient
    var isChecked: Boolean? = null

    /**
     * The order here must match writeToParcel: id, name, categoryName, useCount, remainingCount,
     * nextDay, nextMonth.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as? Int,
        source.readString(),
        source.readString(),
        source.readValue(Int::class.java.classLoader) as? Int,
        source.readValue(Int::class.java.classLoader) as? Int,
        source.readValue(Int::class.java.classLoader) as? Int,
        source.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(id)
        writeString(name)
        writeString(categoryName)
        writeValue(useCount)
        writeValue(remainingCount)
        writeValue(nextDay)
        writeValue(nextMonth)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentTreatmentItem> = object : Parcelable.Creator<PaymentTreatmentItem> {
            override fun createFromParcel(source: Parcel): PaymentTreatmentItem = PaymentTreatmentItem(source)
            override fun newArray(size: Int): Array<PaymentTreatmentItem?> = arrayOfNulls(size)
        }
    }
}
