/*
 * Models a medical department as a tree: each Department may point to a parent category and hold a
 * list of child departments, and both are parceled recursively as Department. Parceling turns a
 * null visible flag into false. Reading always gives a non-null departments list.
 */
package kr.galtatec.penchart.model

import android.os.Parcel
import android.os.Parcelable
import kr.galtatec.penchart.R
import kr.galtatec.penchart.manager.AppManager

/**
 * 진료과
 */
data class Department (
    val id: Int? = null, // ID
    val name: String? = null, // 이름
    val visible: Boolean? = null, // 보여짐여부
    val category: Department? = null,
    val departments: List<Department>? = null // 하위진료과
): Parcelable {
    /**
     * The child list is rebuilt with readTypedList into a fresh ArrayList, so the result is never
     * null, even if departments was null when written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readByte() == 1.toByte(),
        parcel.readParcelable(Department::class.java.classLoader),
        ArrayList<Department>().also { parcel.readTypedList(it, CREATOR) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeByte(if (visible == true) 1 else 0)
        parcel.writeParcelable(category, flags)
        // The child list goes through CREATOR, so each child is written with this same method and
        // the order of fields must match the constructor.
        parcel.writeTypedList(departments)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Department> = object : Parcelable.Creator<Department> {
            override fun createFromParcel(parcel: Parcel): Department {
                return Department(parcel)
            }

            override fun newArray(size: Int): Array<Department?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Makes the "all" entry used as a catch-all category, with no id, shown as visible, with
         * no parent and no children.
         */
        fun createAllDepartment(): Department = Department(null, AppManager.getString(R.string.category_all), true, null)
    }
}
