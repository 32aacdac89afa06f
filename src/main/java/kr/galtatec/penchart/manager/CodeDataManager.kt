/*
 * Keeps in-memory lists of lookup codes and hands them to callers through callbacks. The lists
 * cover department and treatment categories, staff grouped by duty, and customer acquisition
 * channels, levels, complaints, jobs and regions. Each getter first checks its own private field:
 * a non-empty cached list is returned at once. Otherwise a GET request goes through
 * NetworkManager, and DEFAULT_GSON maps each item of the JSON body's "data" array. Callers always
 * receive a list, with an empty one as the fallback when nothing is cached and the request or
 * parsing fails. Two more methods build appointment durations and visit-time slots once from a
 * clinic's appointment unit, and initializeValue clears the two category caches so they are
 * fetched again.
 */
package kr.galtatec.penchart.manager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kr.galtatec.penchart.extension.DEFAULT_GSON
import kr.galtatec.penchart.extension.toFieldJsonArray
import kr.galtatec.penchart.extension.toJsonObject
import kr.galtatec.penchart.model.AcquisitionChannel
import kr.galtatec.penchart.model.Complaint
import kr.galtatec.penchart.model.Department
import kr.galtatec.penchart.model.Job
import kr.galtatec.penchart.model.Level
import kr.galtatec.penchart.model.Region
import kr.galtatec.penchart.model.TreatmentItem
import kr.galtatec.penchart.model.UserDuty

/**
 * A singleton, so every cache below is shared by all callers for the life of the process and keeps
 * its value until reassigned.
 */
object CodeDataManager {
    /**
     * Filled once by createAppointmentTimeUnits and left as is while non-null.
     */
    var appointmentTimeUnits: List<Int>? = null
    /**
     * Pairs of a display label and an epoch-millisecond string, filled once by createVisitTimes.
     */
    var visitTimes: List<Pair<String, String>>? = null

    /**
     * Each private cache stays null until a response is parsed. Once it is non-null, a later
     * response never replaces it, because the success handlers assign with the elvis operator.
     */
    private var departmentCategory: List<Department>? = null
    private var treatmentsCategories: List<TreatmentItem>? = null
    private var doctors: List<UserDuty>? = null
    private var consultants: List<UserDuty>? = null
    private var assists: List<UserDuty>? = null
    private var acquisitionChannels: List<AcquisitionChannel>? = null
    private var levels: List<Level>? = null
    private var complaints: List<Complaint>? = null
    private var jobs: List<Job>? = null
    private var regions: List<Region>? = null

    /**
     * When the cache is non-empty, the handler is called synchronously before returning. Otherwise
     * it is called later from NetworkManager's success or failure callback.
     */
    fun getDepartmentCategories(onSuccessHandler: (List<Department>) -> Unit) {
        // The path depends on ApiManager.isV2, so the flag must be set before the first call. The
        // cache does not record which version filled it.
        val api = if(ApiManager.isV2){
            ApiManager.getPathApi(ApiMethod.GET, "/departments/categories?limit=300&visible=true")
        }else{
            ApiManager.getPathApi(ApiMethod.GET, "/department_categories?limit=300&visible=true")
        }

        // Only a non-empty list counts as cached, so both null and an empty list let execution
        // reach the network request.
        if (departmentCategory?.isNotEmpty() == true) {
            this.departmentCategory = this.departmentCategory ?: departmentCategory
            onSuccessHandler(this.departmentCategory ?: emptyList())
            return
        }

        // Results arrive through callbacks, so whenever a request is made this method returns
        // before the handler runs.
        NetworkManager.requestJSON(api, successHandler = { response ->
            val data = response.body()?.let { body ->
                try {
                    // Safe calls make a missing body or a null step in the chain yield null. The
                    // resulting list keeps the order of the JSON array.
                    body.toJsonObject()?.toFieldJsonArray("data")?.asSequence()
                        ?.map { DEFAULT_GSON.fromJson(it, Department::class.java) }?.toList()
                } catch (exception: Exception) {
                    // Any exception from JSON parsing or Gson mapping, such as one malformed
                    // element, discards the whole list rather than keeping the items before it.
                    null
                }

            }

            this.departmentCategory = this.departmentCategory ?: data
            onSuccessHandler(this.departmentCategory ?: emptyList())
        }, failureHandler = {
            departmentCategory = departmentCategory ?: null
            onSuccessHandler(departmentCategory ?: emptyList())
        })
    }

    /**
     * Follows the same cache, request and fallback flow as getDepartmentCategories. It has its own
     * version-dependent path and asks for up to 10000 items instead of 300.
     */
    fun getTreatmentsCategories(onSuccessHandler: (List<TreatmentItem>) -> Unit) {
        val api = if(ApiManager.isV2){
            ApiManager.getPathApi(ApiMethod.GET, "/pencharts/treatment_item_categories?limit=10000&visible=true")
        }else{
            ApiManager.getPathApi(ApiMethod.GET, "/treatments/v2/items/categories?limit=10000&visible=true")
        }

        if (treatmentsCategories?.isNotEmpty() == true) {
            this.treatmentsCategories = this.treatmentsCategories ?: treatmentsCategories
            onSuccessHandler(this.treatmentsCategories ?: emptyList())
            return
        }
        NetworkManager.requestJSON(api, successHandler = { response ->
            val data = response.body()?.let { body ->
                try {
                    body.toJsonObject()?.toFieldJsonArray("data")?.asSequence()
                        ?.map { DEFAULT_GSON.fromJson(it, TreatmentItem::class.java) }?.toList()
                } catch (exception: Exception) {
                    null
                }

            }

            this.treatmentsCategories = this.treatmentsCategories ?: data
            onSuccessHandler(this.treatmentsCategories ?: emptyList())
        }, failureHandler = {
            this.treatmentsCategories = this.treatmentsCategories ?: null
            onSuccessHandler(this.treatmentsCategories ?: emptyList())
        })
    }

    /**
     * Same flow, but with no API-version switch. The query filters users by one duty value, and
     * the result goes into the doctors cache.
     */
    fun getDoctors(onSuccessHandler: (List<UserDuty>) -> Unit) {
        val api = ApiManager.getPathApi(ApiMethod.GET, "/users/duty?duty=의사")
        if (doctors?.isNotEmpty() == true) {
            this.doctors = this.doctors ?: doctors
            onSuccessHandler(this.doctors ?: emptyList())
            return
        }

        NetworkManager.requestJSON(api, successHandler = { response ->
            val data = response.body()?.let { body ->
                try {
                    body.toJsonObject()?.toFieldJsonArray("data")?.asSequence()
                        ?.map { DEFAULT_GSON.fromJson(it, UserDuty::class.java) }?.toList()
                } catch (exception: Exception) {
                    null
                }

            }

            this.doctors = this.doctors ?: data
            onSuccessHandler(this.doctors ?: emptyList())
        }, failureHandler = {
            this.doctors = this.doctors ?: null
            onSuccessHandler(this.doctors ?: emptyList())
        })
    }

    /**
     * Works like getDoctors with a different duty filter. Results are cached in consultants, which
     * only this method reads or writes.
     */
    fun getCounselor(onSuccessHandler: (List<UserDuty>) -> Unit) {
        val api = ApiManager.getPathApi(ApiMethod.GET, "/users/duty?duty=상담사")
        if (consultants?.isNotEmpty() == true) {
            this.consultants = this.consultants ?: consultants
            onSuccessHandler(this.consultants ?: emptyList())
            return
        }

        NetworkManager.requestJSON(api, successHandler = { response ->
            val data = response.body()?.let { body ->
                try {
                    body.toJsonObject()?.toFieldJsonArray("data")?.asSequence()
                        ?.map { DEFAULT_GSON.fromJson(it, UserDuty::class.java) }?.toList()
                } catch (exception: Exception) {
                    null
                }

            }

            this.consultants = this.consultants ?: data
            onSuccessHandler(this.consultants ?: emptyList())
        }, failureHandler = {
            this.consultants = this.consultants ?: null
            onSuccessHandler(this.consultants ?: emptyList())
        })
    }

    /**
     * The duty query lists three comma-separated values, so one request returns users of all three
     * duties as a single list cached in assists.
     */
    fun getAssists(onSuccessHandler: (List<UserDuty>) -> Unit) {
        val api = ApiManager.getPathApi(ApiMethod.GET, "/users/duty?duty=간호사,간호조무사,피부관리사")
        if (assists?.isNotEmpty() == true) {
            this.assists = this.assists ?: assists
            onSuccessHandler(this.assists ?: emptyList())
            return
        }

        NetworkManager.requestJSON(api, successHandler = { response ->
            val data = response.body()?.let { body ->
                try {
                    body.toJsonObject()?.toFieldJsonArray("data")?.asSequence()
                        ?.map { DEFAULT_GSON.fromJson(it, UserDuty::class.java) }?.toList()
                } catch (exception: Exception) {
                    null
                }
            }

            this.assists = this.assists ?: data
            onSuccessHandler(this.assists ?: emptyList())
        }, failureHandler = {
            this.assists = this.assists ?: null
            onSuccessHandler(this.assists ?: emptyList())
        })
    }

    /**
     * Unlike the other customer lookups, this path sends no limit or visible parameters, so the
     * server's defaults decide paging and filtering.
     */
    fun getAcquisitionChannels(onSuccessHandler: (List<AcquisitionChannel>) -> Unit) {
        val api = ApiManager.getPathApi(ApiMethod.GET, "/customers/acquisition_channels")
        if (acquisitionChannels?.isNotEmpty() == true) {
            this.acquisitionChannels = this.acquisitionChannels ?: acquisitionChannels
            onSuccessHandler(this.acquisitionChannels ?: emptyList())
            return
        }

        NetworkManager.requestJSON(api, successHandler = { response ->
            val data = response.body()?.let { body ->
                try {
                    body.toJsonObject()?.toFieldJsonArray("data")?.asSequence()
                        ?.map { DEFAULT_GSON.fromJson(it, AcquisitionChannel::class.java) }?.toList()
                } catch (exception: Exception) {
                    null
                }
            }

            this.acquisitionChannels = this.acquisitionChannels ?: data
            onSuccessHandler(this.acquisitionChannels ?: emptyList())
        }, failureHandler = {
            this.acquisitionChannels = this.acquisitionChannels ?: null
            onSuccessHandler(this.acquisitionChannels ?: emptyList())
        })
    }

    /**
     * Same flow as the other customer lookups, limited to 300 visible items. initializeValue does
     * not clear levels, so it stays cached once filled with a non-empty list.
     */
    fun getLevels(onSuccessHandler: (List<Level>) -> Unit) {
        val api = ApiManager.getPathApi(ApiMethod.GET, "/customers/levels?limit=300&visible=true")
        if (levels?.isNotEmpty() == true) {
            this.levels = this.levels ?: levels
            onSuccessHandler(this.levels ?: emptyList())
            return
        }

        NetworkManager.requestJSON(api, successHandler = { response ->
            val data = response.body()?.let { body ->
                try {
                    body.toJsonObject()?.toFieldJsonArray("data")?.asSequence()
                        ?.map { DEFAULT_GSON.fromJson(it, Level::class.java) }?.toList()
                } catch (exception: Exception) {
                    null
                }
            }

            this.levels = this.levels ?: data
            onSuccessHandler(this.levels ?: emptyList())
        }, failureHandler = {
            this.levels = this.levels ?: null
            onSuccessHandler(this.levels ?: emptyList())
        })
    }

    fun getComplaints(onSuccessHandler: (List<Complaint>) -> Unit) {
        val api = ApiManager.getPathApi(ApiMethod.GET, "/customers/complaints?limit=300&visible=true")
        if (complaints?.isNotEmpty() == true) {
            this.complaints = this.complaints ?: complaints
            onSuccessHandler(this.complaints ?: emptyList())
            return
        }

        NetworkManager.requestJSON(api, successHandler = { response ->
            val data = response.body()?.let { body ->
                try {
                    body.toJsonObject()?.toFieldJsonArray("data")?.asSequence()
                        ?.map { DEFAULT_GSON.fromJson(it, Complaint::class.java) }?.toList()
                } catch (exception: Exception) {
                    null
                }
            }

            this.complaints = this.complaints ?: data
            onSuccessHandler(this.complaints ?: emptyList())
        }, failureHandler = {
            this.complaints = this.complaints ?: null
            onSuccessHandler(this.complaints ?: emptyList())
        })
    }

    fun getJobs(onSuccessHandler: (List<Job>) -> Unit) {
        val api = ApiManager.getPathApi(ApiMethod.GET, "/customers/jobs?limit=300&visible=true")
        if (jobs?.isNotEmpty() == true) {
            this.jobs = this.jobs ?: jobs
            onSuccessHandler(this.jobs ?: emptyList())
            return
        }

        NetworkManager.requestJSON(api, successHandler = { response ->
            val data = response.body()?.let { body ->
                try {
                    body.toJsonObject()?.toFieldJsonArray("data")?.asSequence()
                        ?.map { DEFAULT_GSON.fromJson(it, Job::class.java) }?.toList()
                } catch (exception: Exception) {
                    null
                }
            }

            this.jobs = this.jobs ?: data
            onSuccessHandler(this.jobs ?: emptyList())
        }, failureHandler = {
            this.jobs = this.jobs ?: null
            onSuccessHandler(this.jobs ?: emptyList())
        })
    }

    /**
     * Regions follow the same pattern. Like levels, complaints and jobs, this cache has no reset
     * path in this object.
     */
    fun getRegions(onSuccessHandler: (List<Region>) -> Unit) {
        val api = ApiManager.getPathApi(ApiMethod.GET, "/customers/regions?limit=300&visible=true")
        if (regions?.isNotEmpty() == true) {
            this.regions = this.regions ?: regions
            onSuccessHandler(this.regions ?: emptyList())
            return
        }

        NetworkManager.requestJSON(api, successHandler = { response ->
            val data = response.body()?.let { body ->
                try {
                    body.toJsonObject()?.toFieldJsonArray("data")?.asSequence()
                        ?.map { DEFAULT_GSON.fromJson(it, Region::class.java) }?.toList()
                } catch (exception: Exception) {
                    null
                }
            }

            this.regions = this.regions ?: data
            onSuccessHandler(this.regions ?: emptyList())
        }, failureHandler = {
            this.regions = this.regions ?: null
            onSuccessHandler(this.regions ?: emptyList())
        })
    }

    // Builds today's slots from 06:00 to 23:00, labelled "HH:mm" with the epoch millis as value
    fun createVisitTimes(appointmentTimeUnit: Int?) {
        // Runs only for a non-null unit and only while visitTimes is null, so later calls with a
        // different unit keep the first list.
        if (appointmentTimeUnit != null && visitTimes == null) {
            // Converts minutes to milliseconds as a Long; for example, a unit of 30 gives
            // 1,800,000.
            val valueTimeUnit = appointmentTimeUnit * 60 * 1000L
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            // The time is set on the current day in the device time zone. Minutes, seconds and
            // milliseconds are already zeroed.
            calendar.set(Calendar.HOUR_OF_DAY, 6)
            // The Date captures the instant now, so the later HOUR_OF_DAY change does not alter
            // startDate.
            val startDate = calendar.time

            // The span from 06:00 to 23:00 is 17 hours, which is 61,200,000 ms.
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            val endDate = calendar.time

            val visitTimes = mutableListOf<Pair<String, String>>()
            // Formatting uses the default time zone, as the Calendar instance does, so labels read
            // as local wall-clock times.
            val simpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

            // The range includes endDate only when the span divides evenly. A 30-minute unit
            // yields 35 slots from 06:00 to 23:00, while a 40-minute unit yields 26 slots ending
            // at 22:40. A unit of zero or below makes step throw IllegalArgumentException.
            for (time in (startDate.time..endDate.time step valueTimeUnit)) {
                visitTimes.add(
                    Pair(
                        simpleDateFormat.format(Date(time)),
                        time.toString()
                    )
                )
            }
            // Assigned only after the loop finishes, so readers never see a partly built list.
            this.visitTimes = visitTimes
        }
    }

    /**
     * Builds the selectable durations in minutes, once per process while appointmentTimeUnits is
     * null.
     */
    fun createAppointmentTimeUnits(appointmentTimeUnit: Int?) {
        if (appointmentTimeUnit != null && appointmentTimeUnits == null) {
            // A unit below 30 is placed first: 10 gives [10, 30, 60, …, 300], which is 11 entries.
            // A unit of 30 or more gives only the ten fixed values, so 30 never appears twice.
            val times: MutableList<Int> = if (appointmentTimeUnit < 30) {
                mutableListOf(appointmentTimeUnit)
            } else mutableListOf()

            times.addAll(listOf(30, 60, 90, 120, 150, 180, 210, 240, 270, 300))
            appointmentTimeUnits = times
        }
    }

    /**
     * A generic form of the getters' cache-or-request flow. Reified T lets parseListData name
     * T::class.java, and crossinline is required because requestHandler runs inside the network
     * callback lambdas. It writes no field, so the handler must store the result.
     */
    private inline fun <reified T> requestCall(
        items: List<T>?,
        api: RestApi,
        crossinline requestHandler: (List<T>?) -> Unit
    ) {
        // Passes the given list straight through when it is non-empty.
        if (items?.isNotEmpty() == true) {
            requestHandler(items)
            return
        }

        // A failed request passes null to the handler rather than an empty list. A body that fails
        // to parse also yields null.
        NetworkManager.requestJSON(api, successHandler = { response ->
            requestHandler(parseListData(response.body()))
        }, failureHandler = {
            requestHandler(null)
        })
    }

    /**
     * Parses the same way as the getters. A null body, a null step in the chain or any thrown
     * exception gives null; otherwise the list keeps JSON-array order.
     */
    private inline fun <reified T> parseListData(body: String?): List<T>? {
        return body?.let {
            try {
                body.toJsonObject()?.toFieldJsonArray("data")?.asSequence()
                    ?.map { DEFAULT_GSON.fromJson(it, T::class.java) }?.toList()
            } catch (exception: Exception) {
                null
            }
        }
    }

    /**
     * Clears only the department and treatment category caches, so the next calls to their getters
     * request again. Every other cache and both time lists keep their values.
     */
    fun initializeValue(){
        this.departmentCategory = null
        this.treatmentsCategories = null
    }
}
