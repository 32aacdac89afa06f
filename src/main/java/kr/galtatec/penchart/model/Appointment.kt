/*
 * Models one clinic appointment as it travels between the server (Gson, via the SerializedName
 * keys) and Android screens (Parcelable). Nested enums turn JSON status and type strings into
 * constants with localized labels. The Parcel constructor and writeToParcel must stay in the same
 * field order, with isNewCustomer last. customerId is derived from customer and is refreshed by
 * initializeModel. The ItemComparable methods let list diffing treat appointments with the same id
 * as one row and redraw it when the compared fields change.
 */
package kr.galtatec.penchart.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kr.galtatec.penchart.R
import kr.galtatec.penchart.manager.AppManager
import kr.galtatec.penchart.model.adapter.ItemComparable

class Appointment(
        val id: Int? = null,
        val type: AppointmentType? = null,
        @SerializedName("acquisitionChannel") val acquisitionChannel: AcquisitionChannel? = null,
        val department: Department? = null,
        val counselor: UserDuty? = null,
        val doctor: UserDuty? = null,
        val facialist: UserDuty? = null,
        customer: Customer? = null,
        @SerializedName("scheduledAt") val scheduledAt: Date? = null,
        @SerializedName("startHour") val startHour: String? = null,
        @SerializedName("endHour") val endHour: String? = null,
        @SerializedName("estimatedServiceMinutes") val estimatedServiceMinutes: Int? = null,
        val memo: String? = null,
        var status: Status? = null,
        val items: List<TreatmentItem>? = null,
        @SerializedName("paymentTreatmentItems") val paymentTreatmentItems : List<PaymentTreatmentItem>? = null
) : Parcelable, ItemComparable, InitializeNetworkModel {

    /**
     * Gson maps the JSON strings to constants. toWords is looked up once, when the enum class is
     * first loaded, so the label does not follow a later language change.
     */
    enum class AppointmentType(val toWords: String) {
        @SerializedName("consulting") CONSULTING(AppManager.getString(R.string.type_consulting)),
        @SerializedName("treatment") TREATMENT(AppManager.getString(R.string.type_treatment)),
        @SerializedName("surgery") SURGERY(AppManager.getString(R.string.type_surgery))
    }

    enum class Status(val toWords: String) {

        @SerializedName("scheduled") SCHEDULED(AppManager.getString(R.string.scheduled)),
        @SerializedName("waiting") WAITING(AppManager.getString(R.string.waiting)),
        @SerializedName("treating") TREATING(AppManager.getString(R.string.treating)),
        @SerializedName("treatment_waiting") TREATMENT_WAITING(AppManager.getString(R.string.treatment_waiting)),
        @SerializedName("treatment_during") TREATMENT_DURING(AppManager.getString(R.string.treatment_during)),
        @SerializedName("treatment_done") TREATMENT_DONE(AppManager.getString(R.string.treatment_done)),
        @SerializedName("leave") LEAVE(AppManager.getString(R.string.leave)),
        @SerializedName("done") DONE(AppManager.getString(R.string.done)),
        @SerializedName("canceled") CANCELED(AppManager.getString(R.string.canceled)),

        @SerializedName("consulting") CONSULTING(AppManager.getString(R.string.consulting)),
        @SerializedName("consulting_request") CONSULTING_REQUEST(AppManager.getString(R.string.consulting_request)),
        @SerializedName("consulting_request_done") CONSULTING_REQUEST_DONE(AppManager.getString(R.string.consulting_request_done)),
        @SerializedName("consulting_waiting") CONSULTING_WAITING(AppManager.getString(R.string.consulting_waiting)),
        @SerializedName("consulting_during") CONSULTING_DURING(AppManager.getString(R.string.consulting_during)),
        @SerializedName("consulting_done") CONSULTING_DONE(AppManager.getString(R.string.consulting_done)),
        @SerializedName("consulted") CONSULTED(AppManager.getString(R.string.consulted)),

        @SerializedName("unvisited") UNVISITED(AppManager.getString(R.string.unvisited)),
        @SerializedName("need_recall") NEED_RECALL(AppManager.getString(R.string.need_recall)),

        @SerializedName("surgery_waiting") SURGERY_WAITING(AppManager.getString(R.string.surgery_waiting)),
        @SerializedName("surgery_during") SURGERY_DURING(AppManager.getString(R.string.surgery_during)),
        @SerializedName("surgery_done") SURGERY_DONE(AppManager.getString(R.string.surgery_done)),

        @SerializedName("payment_waiting") PAYMENT_WAITING(AppManager.getString(R.string.payment_waiting)),
        @SerializedName("payment_during") PAYMENT_DURING(AppManager.getString(R.string.payment_during)),
        @SerializedName("payment_done") PAYMENT_DONE(AppManager.getString(R.string.payment_done)),

        // 실패 경우
        @SerializedName("fail_consulting_request") FAIL_CONSULTING_REQUEST(AppManager.getString(R.string.fail_consulting_request)),
        @SerializedName("fail_appointment") FAIL_APPOINTMENT(AppManager.getString(R.string.fail_appointment)),
        @SerializedName("fail_consulting") FAIL_CONSULTING(AppManager.getString(R.string.fail_consulting)),
        @SerializedName("fail_treatment") FAIL_TREATMENT(AppManager.getString(R.string.fail_treatment)),
        @SerializedName("fail_surgery") FAIL_SURGERY(AppManager.getString(R.string.fail_surgery)),
        @SerializedName("fail_payment") FAIL_PAYMENT(AppManager.getString(R.string.fail_payment));


        companion object {
            /**
             * Reverse lookup from a displayed label to its constant, scanning values() in
             * declaration order. It returns the first match or null when no label equals toWord,
             * for example a label shown in an older language.
             */
            fun from(toWord: String): Status? {
                for(value in Status.values())
                    if(value.toWords == toWord) return value

                return null
            }

            /**
             * Builds a new 11-element array on each call, in the order shown, so callers may
             * modify it freely.
             */
            fun changeableStatusArray(): Array<Status> {
                return arrayOf(UNVISITED, SCHEDULED, CONSULTING_WAITING, CONSULTING_DURING,
                        TREATMENT_WAITING, TREATMENT_DURING, SURGERY_WAITING, SURGERY_DURING, CONSULTING_DONE, LEAVE, CANCELED)
            }
        }
    }

    /**
     * Both are constant true and are sent with every appointment Gson serializes.
     */
    @SerializedName("execCustomerProcess") val execCustomerProcess = true
    @SerializedName("execHtmlEscape") val execHtmlEscape = true
    @SerializedName("sendAutoSms") var sendAutoSms: Boolean? = null

    /**
     * The private setter means only Gson, which writes fields reflectively, and the Parcel
     * constructor can set this.
     */
    @SerializedName("isNewCustomer") var isNewCustomer: Boolean? = null
        private set
    /**
     * Not written to the parcel, so after a parcel round trip it is null.
     */
    @SerializedName("firstVisit") var firstVisit: Boolean? = null
        private set

    // 생성 시점의 customer id로 초기화된다.
    @SerializedName("customerId") var customerId: Int? = customer?.id
    var customer: Customer? = customer

    /**
     * Builds "name(gender/age/first-visit) birthday", leaving out empty parts. For example, a male
     * customer named Kim, age "34", new, with no birthday gives "Kim(<short_male>/34/<first
     * visit>)". Any sex other than MALE, including a null customer, uses the female word. A null
     * customer gives "null(<short_female>)".
     */
    val title: String
        get() {
            val genderWord = if (customer?.sex == Customer.Gender.MALE) {
                AppManager.getString(R.string.short_male)
            } else {
                AppManager.getString(R.string.short_female)
            }

            val age = if (customer?.age?.isNotEmpty() == true) "/" + customer?.age else ""
            val newVisit = if (isNewCustomer == true) "/" + AppManager.getString(R.string.appointment_first_visit) else ""
            val birthday = if (customer?.birthday?.isNotEmpty() == true) " " + customer?.birthday else ""

            return "${customer?.name}($genderWord$age$newVisit)$birthday"
        }

    /**
     * Reads in writeToParcel's order. Enum names are restored with valueOf, so renaming a constant
     * breaks reading parcels written earlier. The two lists are always non-null ArrayLists, even
     * when null was written. customerId is not read; its initializer recomputes it from the
     * restored customer.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString()?.let { AppointmentType.valueOf(it) },
            parcel.readParcelable(AcquisitionChannel::class.java.classLoader),
            parcel.readParcelable(Department::class.java.classLoader),
            parcel.readParcelable(UserDuty::class.java.classLoader),
            parcel.readParcelable(UserDuty::class.java.classLoader),
            parcel.readParcelable(UserDuty::class.java.classLoader),
            parcel.readParcelable(Customer::class.java.classLoader),
            (parcel.readValue(Long::class.java.classLoader) as? Long)?.let { Date(it) },
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString()?.let { Status.valueOf(it) },
            ArrayList<TreatmentItem>().apply { parcel.readTypedList(this, TreatmentItem.CREATOR) },
            ArrayList<PaymentTreatmentItem>().apply { parcel.readTypedList(this, PaymentTreatmentItem.CREATOR) }
    ) {
        // Read after the primary constructor because it is not a constructor parameter. It must
        // stay the last value, matching the last write.
        isNewCustomer = parcel.readByte() == 1.toByte()
    }

    /**
     * Returns null when scheduledAt is null. Otherwise it formats with a new SimpleDateFormat in
     * the device locale, so "HH:mm" gives "14:30" for a 2:30 PM time.
     */
    fun convertScheduledAtBy(format: String) =
            scheduledAt?.let { date -> SimpleDateFormat(format, Locale.getDefault()).format(date) }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeValue(id)
        writeString(type?.name)
        writeParcelable(acquisitionChannel, flags)
        writeParcelable(department, flags)
        writeParcelable(counselor, flags)
        writeParcelable(doctor, flags)
        writeParcelable(facialist, flags)
        writeParcelable(customer, flags)
        // Epoch milliseconds go in as a nullable Long, which is why the reader casts with as?
        // Long.
        writeValue(scheduledAt?.time)
        writeString(startHour)
        writeString(endHour)
        writeValue(estimatedServiceMinutes)
        writeString(memo)
        writeString(status?.name)
        writeTypedList(items)
        writeTypedList(paymentTreatmentItems)
        writeByte(if (isNewCustomer == true) 1.toByte() else 0.toByte())
    }

    override fun describeContents() = 0

    /**
     * Identity for list diffing is the id alone. Two appointments with null ids also count as the
     * same item.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return (other as? Appointment)?.let { appointment ->
            id == appointment.id
        } ?: false
    }

    /**
     * Only the listed fields count. An edit that changes only type, facialist, scheduledAt,
     * estimatedServiceMinutes or paymentTreatmentItems is reported as unchanged, and the row is
     * not redrawn.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        return (other as? Appointment)?.let { appointment ->
            (id == appointment.id
                    && acquisitionChannel == appointment.acquisitionChannel
                    && department == appointment.department
                    && counselor == appointment.counselor
                    && doctor == appointment.doctor
                    && customer == appointment.customer
                    && startHour == appointment.startHour
                    && endHour == appointment.endHour
                    && memo == appointment.memo
                    && status === appointment.status
                    && items == appointment.items)
        } ?: false
    }

    /**
     * Copies the current customer's id into customerId, which otherwise keeps the value from
     * construction. Call it after reassigning customer or after Gson fills the object, before
     * sending it.
     */
    override fun initializeModel() {
        customerId = customer?.id
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Appointment> = object : Parcelable.Creator<Appointment> {
            override fun createFromParcel(parcel: Parcel): Appointment = Appointment(parcel)
            override fun newArray(size: Int): Array<Appointment?> = arrayOfNulls(size)
        }
    }
}
