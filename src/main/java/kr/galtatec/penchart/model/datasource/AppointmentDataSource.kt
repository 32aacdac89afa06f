/*
 * Loads appointments page by page from the "/appointments" API for the paging library, optionally
 * filtered to one department and one day. The first page is fetched synchronously and passes on
 * key 2, and each later page is fetched asynchronously and passes on the next key. Both paths
 * share one fetch routine whose JSON is parsed into a list and a total, and that total decides
 * whether another page is requested.
 */
package kr.galtatec.penchart.model.datasource

import androidx.paging.PageKeyedDataSource
import com.google.gson.reflect.TypeToken
import kr.galtatec.penchart.extension.DEFAULT_GSON
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.model.Appointment
import kr.galtatec.penchart.model.ResponseData
import java.util.Calendar
import java.util.Locale

class AppointmentDataSource(private val date: Calendar? = null,
                            private val departmentId: Int? = null): BaseDataSource<Int, Appointment>() {

    /**
     * Set while a request is in progress; fetches made while it is set return without a request or
     * a callback.
     */
    private var isLoaded = false

    /**
     * Pages load only forward, so no previous key is ever given.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Appointment>) {}

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Appointment>) {
        fetchAppointments(this.date, this.departmentId, 1, true) { jsonResult ->
            val appointmentData = DEFAULT_GSON.fromJson<ResponseData<List<Appointment>>>(jsonResult, object : TypeToken<ResponseData<List<Appointment>>>(){}.type)
            appointmentData.data?.let { callback.onResult(it, null, 2) }
            this.totalCount = appointmentData.total ?: 0
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Appointment>) {
        // The key minus one is the number of pages already loaded; with a limit of 20 and a total
        // of 45, keys 2 and 3 fetch and key 4 stops.
        if (this.hasNextPage(params.key - 1)) {
            fetchAppointments(this.date, this.departmentId, params.key) { jsonResult ->
                val appointmentData = DEFAULT_GSON.fromJson<ResponseData<List<Appointment>>>(jsonResult, object : TypeToken<ResponseData<List<Appointment>>>(){}.type)
                // When the response has no data list, the callback is not invoked.
                appointmentData.data?.let { callback.onResult(it, params.key + 1) }
                this.totalCount = appointmentData.total ?: 0
            }
        }
    }

    private fun fetchAppointments(date: Calendar?,
                                  departmentId: Int?,
                                  pageNum: Int,
                                  isSynchronously: Boolean = false,
                                  successHandler: ((jsonResult: String) -> Unit)) {
        if (this.isLoaded) {
            return
        }
        this.isLoaded = true
        this.loadingStatus.postValue(BaseDataSource.LoadingType.LOADING)
        val path = ApiManager.getPathApi(ApiMethod.GET, "/appointments")
        val params = HashMap<String, Any>()
        params["page"] = pageNum
        params["limit"] = this.limit
        // 예약 리스트는 시간 오름차순을 기본 정책으로 함
        params["orderBy"] = "scheduledAt asc"
        departmentId?.let { params["departmentId"] = it }
        // The same day is sent as both start and end; the zero-based month is shifted by one, and
        // no part is zero-padded.
        date?.apply {
            val calendar = Calendar.getInstance(Locale.getDefault())
            calendar.time = this.time
            val startDateString = "${calendar[Calendar.YEAR]}-${calendar[Calendar.MONTH] + 1}-${calendar[Calendar.DAY_OF_MONTH]}"
            val endDateString = "${calendar[Calendar.YEAR]}-${calendar[Calendar.MONTH] + 1}-${calendar[Calendar.DAY_OF_MONTH]}"
            params["startAt"] = startDateString
            params["endAt"] = endDateString
        }
        val header = HashMap<String, String>()
        val handler = if (isSynchronously) NetworkManager::requestJSONSync else NetworkManager::requestJSON
        // A null body skips the success handler; the trailing handler clears the in-progress flag
        // and posts LOADED.
        handler.invoke(path, header, params, null, { successHandler.invoke(it.body() ?: return@invoke) }, null) {
            this.isLoaded = false
            this.loadingStatus.postValue(BaseDataSource.LoadingType.LOADED)
        }
    }
}
