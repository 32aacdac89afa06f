/*
 * Models a clinic customer record that Gson can fill from JSON and Android can pass between
 * components as a Parcelable. The secondary constructor and writeToParcel must handle the same
 * fields in the same order, so adding or moving a property means changing both together. The
 * nested enums turn wire strings into values with localized labels. The computed age and title
 * properties build display text from birthday, sex and isNewCustomer.
 */
package kr.galtatec.penchart.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kr.galtatec.penchart.R
import kr.galtatec.penchart.manager.AppManager

/**
 * 고객정보
 */
class Customer (
    var id: Int? = null, // 번호
    val name: String? = null, // 이름
    @SerializedName("acquisitionChannel")
    val acquisitionChannel: AcquisitionChannel? = null, // 유입경로
    val job: Job? = null, // 직업
    val level: Level? = null, // 등급
    val complaint: Complaint? = null, // 호소클레임
    val region: Region? = null, // 지역
    val favorites: List<TreatmentItem>? = null, // 끌리는 항목, 관심항목
    val type: NationalType? = null, // 내국인외국인여부
    val sex: Gender? = null, // 성별
    @SerializedName("smsEnabled")
    val smsEnabled: Boolean? = null, // 문자수신 설정
    @SerializedName("eventSmsEnabled")
    val eventSmsEnabled: Boolean? = null, // 이벤트문자수신설정
    val birthday: String? = null, // 생년월일
    val address: String? = null, // 주소
    val memo: String? = null, // 독특사항
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null, // 휴대전화
    @SerializedName("chartNo")
    val chartNo: String? = null, // 차트번호
    val recommender: Recommender? = null, // 추천인
    val doctor: UserDuty? = null, // 담당과장
    val counselor: UserDuty? = null, // 담당상담실장
    @SerializedName("recommenderName")
    val recommenderName: String? = null, // (추천인 이름)
    @SerializedName("isNewCustomer")
    val isNewCustomer: Boolean? = null // 신환 여부 (false = 구환)
) : Parcelable {
    /**
     * Reads back exactly what writeToParcel wrote, field by field. The three Boolean flags come
     * back as false when they were written from null, because null is stored as byte 0.
     * NationalType and Gender are rebuilt from their enum name with valueOf.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as? Int,
        source.readString(),
        source.readParcelable<AcquisitionChannel>(AcquisitionChannel::class.java.classLoader),
        source.readParcelable<Job>(Job::class.java.classLoader),
        source.readParcelable<Level>(Level::class.java.classLoader),
        source.readParcelable<Complaint>(Complaint::class.java.classLoader),
        source.readParcelable<Region>(Region::class.java.classLoader),
        source.readArrayList(TreatmentItem::class.java.classLoader) as List<TreatmentItem>?,
        source.readString()?.let { NationalType.valueOf(it) },
        source.readString()?.let { Gender.valueOf(it) },
        source.readByte() == 1.toByte(),
        source.readByte() == 1.toByte(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readParcelable<Recommender>(Recommender::class.java.classLoader),
        source.readParcelable<UserDuty>(UserDuty::class.java.classLoader),
        source.readParcelable<UserDuty>(UserDuty::class.java.classLoader),
        source.readString(),
        source.readByte() == 1.toByte()
    )

    /**
     * Any change in the order of these writes breaks the constructor above, which reads blindly in
     * sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest)   {
        this.writeValue(id)
        this.writeString(name)
        this.writeParcelable(acquisitionChannel, flags)
        this.writeParcelable(job, flags)
        this.writeParcelable(level, flags)
        this.writeParcelable(complaint, flags)
        this.writeParcelable(region, flags)
        this.writeList(favorites)
        this.writeString(type?.name)
        this.writeString(sex?.name)
        // Uses the Boolean?.toByte extension, so null and false are both written as 0 and cannot
        // be told apart after unparceling.
        this.writeByte(smsEnabled.toByte())
        this.writeByte(eventSmsEnabled.toByte())
        this.writeString(birthday)
        this.writeString(address)
        this.writeString(memo)
        this.writeString(phoneNumber)
        this.writeString(chartNo)
        this.writeParcelable(recommender, flags)
        this.writeParcelable(doctor, flags)
        this.writeParcelable(counselor, flags)
        this.writeString(recommenderName)
        this.writeByte(isNewCustomer.toByte())
        Unit
    }

    /**
     * No file descriptors are written, so the flag mask is 0.
     */
    override fun describeContents(): Int = 0

    /**
     * 내외국인
     */
    enum class NationalType(val value: String, val toWords: String) {
        /**
         * The value string is the one used in JSON, matching the SerializedName. The toWords label
         * is looked up through AppManager once, when the enum is first initialized.
         */
        @SerializedName("domestic") DOMESTIC("domestic", AppManager.getString(R.string.domestic)),
        @SerializedName("foreigner") FOREIGNER("foreigner", AppManager.getString(R.string.foreigner));

        companion object {
            /**
             * Matches on the JSON value string, not on the enum name, so "domestic" gives DOMESTIC
             * while "DOMESTIC" gives null.
             */
            fun valueBy(value: String): NationalType? {
                values().forEach {
                    if (it.value == value) {
                        return it
                    }
                }
                return null
            }
        }
    }

    /**
     * 성별
     */
    enum class Gender(val value: String, val toWords: String) {
        @SerializedName("male") MALE("male", AppManager.getString(R.string.male)),
        @SerializedName("female") FEMALE("female", AppManager.getString(R.string.female));

        companion object {
            /**
             * Works like NationalType.valueBy: a linear scan on the value string that returns null
             * for an unknown or differently cased string.
             */
            fun valueBy(value: String): Gender? {
                values().forEach {
                    if (it.value == value) {
                        return it
                    }
                }
                return null
            }
        }
    }

    /**
     * 나이
     */
    val age: String get() {
        // A customer with no birthday gets an empty string, and title then leaves out the age
        // part.
        if (birthday.isNullOrEmpty())
            return ""

        val birthdayFM = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val ageFM = SimpleDateFormat("yyyy", Locale.getDefault())

        // A birthday in another form parses to null instead of throwing.
        val birthdayDate = birthdayFM.parse(birthday, ParsePosition(0))

        birthdayDate ?: return ""

        // Only the years are compared, by formatting each date as yyyy and parsing it back to Int,
        // so month and day do not affect the result.
        val nowYear = ageFM.format(Date()).toIntOrNull() ?: return ""
        // For example, a birth year 30 years before the current year gives 30 + 1 = 31, which is
        // the Korean age count.
        val birthYear = ageFM.format(birthdayDate).toIntOrNull() ?: return ""

        // 한국 나이 계산
        return (nowYear - birthYear + 1).toString()
    }

    val title: String get() {
        // A null sex falls into the else branch and shows the short female word.
        val sexWord = if (sex == Gender.MALE) AppManager.getString(R.string.short_male) else AppManager.getString(R.string.short_female)

        val ageWord = if (age.isNotEmpty()) "/" + age else ""

        // The first-visit word is added only when isNewCustomer is explicitly true, so null is
        // treated like a returning customer.
        val firstWord = if (isNewCustomer == true) "/" + AppManager.getString(R.string.appointment_first_visit) else ""

        val birthWord = if (birthday != null && birthday.isNotEmpty()) " " + birthday else ""

        // The result looks like name(shortSex/31/firstVisit) followed by a space and the raw
        // birthday, and it has no age or birthday parts when birthday is empty.
        return name + "(${sexWord}${ageWord}${firstWord})$birthWord"
    }

    companion object {
        /**
         * Android needs this static CREATOR field to rebuild a Customer from a Parcel.
         */
        @JvmField val CREATOR: Parcelable.Creator<Customer> = object : Parcelable.Creator<Customer> {
            override fun createFromParcel(source: Parcel): Customer {
                return Customer(source)
            }

            override fun newArray(size: Int): Array<Customer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
