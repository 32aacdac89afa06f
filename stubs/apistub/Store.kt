// Stand-in for the app's API server (stubs/, not the real server): the data it serves.
// Store holds everything the server knows, loaded from stubs/apistub/seed.json at start and changed
// by the requests. Tests read it (and may set it up) through ApiServer.store; lock on the store
// (synchronized(store) { ... }) while changing it from a test, as the server does for each request.
package apistub

import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Format of every date-time the server reads and writes: local time, no zone. */
val DATE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

internal fun LocalDateTime.text(): String = format(DATE_TIME)

/**
 * The live data. Lists are plain mutable lists of the classes below, ids are ints:
 * - accounts (e-mail, password, apiVersion 1|2, penchart "write"|"read"), staff (UserDuty, by duty),
 *   departmentCategories (with their departments), treatmentCategories (with items), the code lists;
 * - customers, appointments (scheduledAt "yyyy-MM-dd'T'00:00:00", startHour/endHour "HH:mm"),
 *   paidItems (PaymentTreatmentItem, per customer), boilerPlateMessages;
 * - files: the drive. Every customer and the clinic own one entry of type "root" (the V2 drive root,
 *   created on demand); folders ("folder") and files ("file", with an imageId) hang below it by
 *   parentId. On V1 a child of a root is "top level" (parent null); V2 calls folders "directory".
 * - images: id -> bytes (PNG drawn at start for the seed's files, uploads kept as sent).
 * - tokens: issued access/refresh tokens.
 */
class Store(seedFile: File) {
    val today: LocalDate = LocalDate.now()
    var clinic = Clinic()
    var smsReserved = true
    val accounts = mutableListOf<Account>()
    val staff = mutableListOf<Staff>()
    val departmentCategories = mutableListOf<Department>()
    val treatmentCategories = mutableListOf<TreatmentCategory>()
    val acquisitionChannels = mutableListOf<Code>()
    val levels = mutableListOf<Code>()
    val complaints = mutableListOf<Code>()
    val jobs = mutableListOf<Code>()
    val regions = mutableListOf<Code>()
    val customers = mutableListOf<Customer>()
    val appointments = mutableListOf<Appointment>()
    val paidItems = mutableListOf<PaidItem>()
    val boilerPlateMessages = mutableListOf<BoilerPlateMessage>()
    val files = mutableListOf<DriveFile>()
    val images = linkedMapOf<Int, Image>()
    val tokens = linkedMapOf<String, Token>()

    class Account(
        var id: Int = 0, var email: String = "", var password: String = "", var name: String = "",
        var apiVersion: Int = 1, var penchart: String = "write", var certificationStatus: String = "none",
    )

    class Clinic(
        var id: Int = 1, var name: String = "", var workStart: String = "09:00", var workEnd: String = "21:00",
        var appointmentTimeUnit: Int = 30,
    )

    /** A staff member as the app's UserDuty; duty is e.g. 의사, 상담사, 간호사, 피부관리사. */
    class Staff(var id: Int = 0, var name: String = "", var duty: String = "")

    /** A department category (with departments) or a sub-department (departments empty). */
    class Department(
        var id: Int = 0, var name: String = "", var visible: Boolean = true,
        var departments: MutableList<Department> = mutableListOf(),
    )

    class TreatmentCategory(
        var id: Int = 0, var name: String = "", var visible: Boolean = true,
        var items: MutableList<TreatmentItem> = mutableListOf(),
    )

    class TreatmentItem(var id: Int = 0, var name: String = "", var visible: Boolean = true)

    /** Acquisition channel, level, complaint (name = its content), job or region. */
    class Code(var id: Int = 0, var name: String = "", var visible: Boolean = true, var defaultCode: Int? = null)

    class Customer(
        var id: Int = 0, var name: String = "", var chartNo: String? = null, var sex: String? = null,
        var birthday: String? = null, var phoneNumber: String? = null, var type: String? = "domestic",
        var smsEnabled: Boolean? = true, var eventSmsEnabled: Boolean? = false, var address: String? = null,
        var memo: String? = null, var isNewCustomer: Boolean? = null,
        var acquisitionChannelId: Int? = null, var jobId: Int? = null, var levelId: Int? = null,
        var complaintId: Int? = null, var regionId: Int? = null, var favoriteIds: MutableList<Int> = mutableListOf(),
        var recommenderId: Int? = null, var recommenderName: String? = null,
        var doctorId: Int? = null, var counselorId: Int? = null,
        var createdAt: String = "", var dayOffset: Int = 0,
    )

    class Appointment(
        var id: Int = 0, var type: String = "consulting", var status: String = "scheduled",
        var customerId: Int = 0, var departmentId: Int? = null, var counselorId: Int? = null,
        var doctorId: Int? = null, var facialistId: Int? = null, var acquisitionChannelId: Int? = null,
        var scheduledAt: String = "", var startHour: String? = null, var endHour: String? = null,
        var estimatedServiceMinutes: Int? = null, var memo: String? = null, var isNewCustomer: Boolean? = null,
        var itemIds: MutableList<Int> = mutableListOf(), var paymentTreatmentItemIds: MutableList<Int> = mutableListOf(),
        var sendAutoSms: Boolean? = null, var createdAt: String = "", var updatedAt: String = "",
        /** Seed only: the day relative to the server's start day. */
        var dayOffset: Int = 0,
    )

    /** A paid treatment (PaymentTreatmentItem) of a customer. */
    class PaidItem(
        var id: Int = 0, var customerId: Int = 0, var treatmentItemId: Int? = null, var name: String = "",
        var categoryName: String = "", var useCount: Int = 0, var remainingCount: Int = 0,
        var nextDay: Int = 0, var nextMonth: Int = 0,
    )

    class BoilerPlateMessage(var id: Int = 0, var contents: String = "", var order: Int = 0)

    /** A drive entry: type "root", "folder" or "file"; customerId null = the clinic's (chart samples). */
    class DriveFile(
        var id: Int = 0, var name: String = "", var type: String = "file", var customerId: Int? = null,
        var parentId: Int? = null, var imageId: Int? = null, var memo: String? = null,
        var createdAt: String = "", var updatedAt: String = "",
        /** Seed only: creation day relative to the start day. */
        var dayOffset: Int = 0,
    ) {
        val isFolder get() = type != "file"
    }

    /** An image; the seed's are drawn on first use ([draw]), uploads hold their bytes from the start. */
    class Image(val id: Int, val contentType: String, val width: Int, val height: Int, draw: () -> ByteArray) {
        val bytes: ByteArray by lazy(draw)
        /** Scaled copies by width (Images.scaled). */
        val scaled = HashMap<Int, Pair<ByteArray, String>>()
    }

    class Token(val value: String, val accountId: Int, val refresh: Boolean, var expired: Boolean = false)

    private class Seed(
        var clinic: Clinic = Clinic(), var smsReserved: Boolean = true,
        var accounts: List<Account> = listOf(), var staff: List<Staff> = listOf(),
        var departmentCategories: List<Department> = listOf(), var treatmentCategories: List<TreatmentCategory> = listOf(),
        var acquisitionChannels: List<Code> = listOf(), var levels: List<Code> = listOf(),
        var complaints: List<Code> = listOf(), var jobs: List<Code> = listOf(), var regions: List<Code> = listOf(),
        var customers: List<Customer> = listOf(), var appointments: List<Appointment> = listOf(),
        var paidItems: List<PaidItem> = listOf(), var boilerPlateMessages: List<BoilerPlateMessage> = listOf(),
        var files: List<DriveFile> = listOf(),
    )

    init {
        val seed = Gson().fromJson(JsonParser.parseString(seedFile.readText(Charsets.UTF_8)), Seed::class.java)
        clinic = seed.clinic
        smsReserved = seed.smsReserved
        accounts += seed.accounts
        staff += seed.staff
        departmentCategories += seed.departmentCategories
        treatmentCategories += seed.treatmentCategories
        acquisitionChannels += seed.acquisitionChannels
        levels += seed.levels
        complaints += seed.complaints
        jobs += seed.jobs
        regions += seed.regions
        boilerPlateMessages += seed.boilerPlateMessages
        paidItems += seed.paidItems
        val start = today.atTime(9, 0)
        seed.customers.forEach { it.createdAt = start.plusDays(it.dayOffset.toLong()).plusMinutes(it.id.toLong()).text() }
        customers += seed.customers
        seed.appointments.forEach {
            it.scheduledAt = today.plusDays(it.dayOffset.toLong()).atStartOfDay().text()
            it.createdAt = start.plusDays(minOf(it.dayOffset, 0) - 3L).plusMinutes(it.id.toLong()).text()
            it.updatedAt = it.createdAt
            if (it.estimatedServiceMinutes == null) it.estimatedServiceMinutes = minutesBetween(it.startHour, it.endHour)
        }
        appointments += seed.appointments
        // Seed files: fixed dates, then one drawn chart image each; top-level entries go under the owner's root.
        seed.files.forEach { f ->
            f.createdAt = start.plusDays(f.dayOffset.toLong()).plusMinutes(f.id.toLong()).text()
            f.updatedAt = f.createdAt
        }
        files += seed.files
        seed.files.filter { it.type == "file" && it.imageId == null }.forEach { f ->
            val id = nextImageId()
            images[id] = Images.chartImage(id, f.id)
            f.imageId = id
        }
        seed.files.filter { it.parentId == null }.forEach { it.parentId = rootOf(it.customerId).id }
    }

    // ---- look-ups (callers hold the lock) ----

    fun account(id: Int) = accounts.firstOrNull { it.id == id }
    fun customer(id: Int?) = customers.firstOrNull { it.id == id }
    fun appointment(id: Int?) = appointments.firstOrNull { it.id == id }
    fun file(id: Int?) = files.firstOrNull { it.id == id }
    fun staffMember(id: Int?) = staff.firstOrNull { it.id == id }
    fun paidItem(id: Int?) = paidItems.firstOrNull { it.id == id }
    fun code(list: List<Code>, id: Int?) = list.firstOrNull { it.id == id }

    /** The sub-department with this id, with its category. */
    fun department(id: Int?): Pair<Department, Department>? {
        departmentCategories.forEach { c -> c.departments.firstOrNull { it.id == id }?.let { return it to c } }
        return null
    }

    /** The treatment item with this id, with its category. */
    fun treatmentItem(id: Int?): Pair<TreatmentItem, TreatmentCategory>? {
        treatmentCategories.forEach { c -> c.items.firstOrNull { it.id == id }?.let { return it to c } }
        return null
    }

    /** The drive root of a customer (null = the clinic), made when first asked for. */
    fun rootOf(customerId: Int?): DriveFile =
        files.firstOrNull { it.type == "root" && it.customerId == customerId }
            ?: DriveFile(nextFileId(), "root", "root", customerId).also {
                it.createdAt = LocalDateTime.now().withNano(0).text(); it.updatedAt = it.createdAt; files += it
            }

    fun children(parentId: Int) = files.filter { it.parentId == parentId }

    /** The entry and everything below it. */
    fun subtree(f: DriveFile): List<DriveFile> = listOf(f) + children(f.id).flatMap { subtree(it) }

    fun nextFileId() = (files.maxOfOrNull { it.id } ?: 0) + 1
    fun nextImageId() = (images.keys.maxOrNull() ?: 0) + 1

    companion object {
        /** Minutes from "HH:mm" a to "HH:mm" b, or null. */
        fun minutesBetween(a: String?, b: String?): Int? {
            val s = hourToMinutes(a) ?: return null
            val e = hourToMinutes(b) ?: return null
            return e - s
        }

        fun hourToMinutes(h: String?): Int? {
            val m = Regex("^(\\d{1,2}):(\\d{2})$").find(h?.trim() ?: return null) ?: return null
            return m.groupValues[1].toInt() * 60 + m.groupValues[2].toInt()
        }

        fun minutesToHour(m: Int) = "%02d:%02d".format(m / 60, m % 60)
    }
}
