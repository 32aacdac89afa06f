/*
 * Shows the appointments of one selected date, filtered by a department tab, with total, new and
 * returning customer counts. The user can change the date, the tab, the sort order and an
 * appointment's status. The calendar, the selected tab's Int tag and the orderBy map are shared
 * state that fetchAppointments and getAppointmentCount read when building requests; rows go to
 * AppointmentAdapter and counts go to the summary text. Actions that should jump to the top set
 * isActionScrollTop before fetching, and the adapter's list-changed callback consumes it. isLoaded
 * drops list requests made while one is still running.
 */
package kr.galtatec.penchart.activity

import android.app.DatePickerDialog
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ActivityMainBinding
import kr.galtatec.penchart.extension.DEFAULT_GSON
import kr.galtatec.penchart.extension.fromHtml
import kr.galtatec.penchart.extension.moveToPage
import kr.galtatec.penchart.extension.toFieldJsonArray
import kr.galtatec.penchart.extension.toJsonObject
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.CodeDataManager
import kr.galtatec.penchart.manager.EventTracker
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.manager.SessionManager
import kr.galtatec.penchart.model.Appointment
import kr.galtatec.penchart.model.AppointmentCount
import kr.galtatec.penchart.model.Department
import kr.galtatec.penchart.model.ResponseData
import kr.galtatec.penchart.model.adapter.ModelRecyclerAdapter
import kr.galtatec.penchart.model.adapter.OnItemClickListener
import kr.galtatec.penchart.view.BorderLineDividerItemDecoration
import kr.galtatec.penchart.view.viewholder.AppointmentCellViewHolder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer

/**
 * Formats the shown date with year, month and day as digits plus the day of the week abbreviated
 * for the default locale.
 */
private const val YEAR_MONTH_DAY_EEE = "yyyy년 MM월 dd일(EEE)"

class MainActivity : BaseActivity<ActivityMainBinding>() {
    /**
     * Holds the selected date. It starts at now and is overwritten by the date picker and the
     * today button; only its year, month and day reach requests.
     */
    private val calendar by lazy {
        Calendar.getInstance(Locale.getDefault()).also {
            it.time = Date()
        }
    }

    private val appointmentAdapter: AppointmentAdapter by lazy { createAdapter() }
    /**
     * Sort directions keyed by field. They are restored from the string saved by the header
     * toggle, or default to scheduledAt asc and startHour asc when nothing is saved.
     */
    private var orderBy = ("scheduledAt" to "asc").let { default ->
        convertStringToHashMap(SessionManager.getMainAppointmentsOrderBy()) ?: hashMapOf(default, "startHour" to "asc")
    }

    override fun initLayoutBinding(): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)

    /**
     * Reloads counts and list each time the activity comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        getAppointmentCount()
        fetchAppointments()
    }

    override fun dismissLoading() {
        super.dismissLoading()
        // Ending a load also stops the pull-to-refresh spinner, so both refresh paths share one
        // end point.
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun onDestroy() {
        binding.recyclerView.disposeAdapterDataObserver()
        super.onDestroy()
    }

    override fun initViews() {
        super.initViews()
        binding.consultingDate.text = dateToString(calendar.time)
        // The summary shows zeros until the first count response replaces it.
        binding.statusOfAppointment.text = String.format(getString(R.string.status_of_appointment), 0, 0, 0).fromHtml()

        initRecyclerView()
        // The all-departments tab comes first; department tabs are appended after it once
        // getDepartmentCategories returns.
        addTabs(listOf(Department.createAllDepartment()))
    }

    private fun initRecyclerView() {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@MainActivity)
            addItemDecoration(BorderLineDividerItemDecoration(this@MainActivity, LinearLayoutManager.VERTICAL))
            setEmptyView(binding.emptyView)
            adapter = appointmentAdapter
            // With no item animator, notifyItemChanged after a status change redraws the row
            // without animation.
            itemAnimator = null
        }
    }

    /**
     * Clicks are routed by view id: the status view opens the status menu, the customer view opens
     * that customer's detail, and any other view opens the appointment detail. getOrNull skips
     * positions no longer in the list. The second callback runs after each list change and scrolls
     * to the top only when a date, today or sort action asked for it, after a 100 ms delay.
     * Clearing the flag keeps later refreshes and tab switches at their current position.
     */
    private fun createAdapter() = AppointmentAdapter(object : OnItemClickListener {
        override fun itemClick(view: View, position: Int) {
            when (view.id) {
                R.id.appointment_status -> {
                    showChangeStatusPopupMenu(view, position)
                }
                R.id.appointment_customer -> {
                    appointmentAdapter.currentList.getOrNull(position)?.let {
                        this@MainActivity.moveToPage(CustomerDetailActivity.newInstance(this@MainActivity, it.customer))
                    }
                }
                else -> {
                    appointmentAdapter.currentList.getOrNull(position)?.let {
                        this@MainActivity.moveToPage(AppointmentDetailActivity.newInstance(this@MainActivity, it))
                    }
                }
            }
        }
    }, {
        if (isActionScrollTop) {
            binding.recyclerView.postDelayed({
                binding.recyclerView.scrollToPosition(0)
            }, 100)

            isActionScrollTop = false
        }
    })

    private fun showChangeStatusPopupMenu(view: View, position: Int) {
        val menu = PopupMenu(this, view)
        // Each menu item's order is its index in statusArray, and the click listener reads that
        // index back.
        val statusArray = Appointment.Status.changeableStatusArray().apply {
            forEachIndexed { index, status ->
                menu.menu.add(Menu.NONE, Menu.NONE, index, status.toWords)
            }
        }

        menu.setOnMenuItemClickListener { item ->
            appointmentAdapter.currentList.getOrNull(position)
                ?.let {
                    var nextStatus = statusArray.getOrNull(item.order)
                    // CONSULTING_DONE acts as a generic "done" choice mapped by appointment type:
                    // treatment becomes TREATMENT_DONE, surgery becomes SURGERY_DONE, and
                    // consulting stays as is. Other types, a null status or a stale position
                    // consume the click and change nothing.
                    nextStatus = when (nextStatus) {
                        Appointment.Status.CONSULTING_DONE -> {
                            when (it.type) {
                                Appointment.AppointmentType.TREATMENT -> Appointment.Status.TREATMENT_DONE
                                Appointment.AppointmentType.SURGERY -> Appointment.Status.SURGERY_DONE
                                Appointment.AppointmentType.CONSULTING -> Appointment.Status.CONSULTING_DONE
                                else -> return@setOnMenuItemClickListener true
                            }
                        }

                        else -> nextStatus ?: return@setOnMenuItemClickListener true
                    }

                    changeStatus(it, nextStatus)
                    // Returning false here follows the status change that has just been sent.
                    return@setOnMenuItemClickListener false
                }
            return@setOnMenuItemClickListener true
        }

        menu.show()
    }

    private fun addTabs(tabList: List<Department>) {
        // Each department becomes a tab with its name as text and its id as tag. Later reads use
        // tag as? Int, so a tab whose tag is not an Int sends no departmentId.
        tabList.map { department ->
            binding.filterTab.newTab().apply {
                text = department.name
                tag = department.id
            }
        }.forEach {
            binding.filterTab.addTab(it)
        }
    }

    override fun bindViews() {
        super.bindViews()
        binding.swipeRefreshLayout.setOnRefreshListener {
            EventTracker.refreshMain("pull")
            // Pull and button refresh do the same work and differ only in the tracked label.
            refresh()
        }
        binding.refreshButton.setOnClickListener {
            EventTracker.refreshMain("button")
            refresh()
        }
        binding.todayButton.setOnClickListener {
            EventTracker.changeMainDateToday()
            requestTodayAppointments()
        }
        binding.consultingDate.setOnClickListener { showDatePickerDialog() }
        binding.drawerButton.setOnClickListener { moveToPage(MainMenuActivity::class.java) }
        binding.searchBar.setOnClickListener { moveToPage(SearchActivity::class.java) }
        binding.addCustomerButton.setOnClickListener { moveToPage(CustomerFormActivity::class.java) }
        binding.addAppointmentButton.setOnClickListener { moveToPage(AppointmentSearchActivity::class.java) }
        binding.filterTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The selected tab's tag is passed so the counts and the list use the same
                // department.
                getAppointmentCount(tab?.tag as? Int)
                fetchAppointments()
                EventTracker.changeMainTab()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
        binding.headerOfAppointment.appointmentVisitDate.setOnClickListener {
            // Each direction flips on its own, so asc/asc becomes desc/desc; a key missing from a
            // restored map is not "asc" and so becomes "asc". The map is saved as comma-joined
            // "key direction" pairs, the format convertStringToHashMap reads back.
            orderBy["scheduledAt"] = if (orderBy["scheduledAt"] == "asc") "desc" else "asc"
            orderBy["startHour"] = if (orderBy["startHour"] == "asc") "desc" else "asc"

            SessionManager.setMainAppointmentsOrderBy(orderBy.map { "${it.key} ${it.value}" }.joinToString(","))
            isActionScrollTop = true
            fetchAppointments()
            orderBy["startHour"]?.also { EventTracker.sortMainOrder(it) }
        }
    }

    private fun refresh() {
        // Skipped while a loading indicator is showing; the running load's dismissLoading then
        // stops the swipe spinner as well.
        if (isLoadingShown()) return
        
        getAppointmentCount()
        fetchAppointments()
    }

    private var isActionScrollTop = false
    private fun requestTodayAppointments() {
        // Resets the selected date to now and asks for a scroll to the top once the new list
        // arrives.
        calendar.time = Date()
        binding.consultingDate.text = dateToString(calendar.time)

        isActionScrollTop = true
        fetchAppointments()
        getAppointmentCount()
    }

    private fun showDatePickerDialog() {
        val listener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendar.set(year, month, dayOfMonth)
            binding.consultingDate.text = dateToString(calendar.time)
            isActionScrollTop = true
            fetchAppointments()
            getAppointmentCount()
            EventTracker.changeMainDate(calendar)
        }

        // The picker opens on the selected date. Its zero-based month matches Calendar's, and
        // calendar.set keeps the existing time of day.
        DatePickerDialog(this, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    // Guards against starting a new appointment request while one is in flight
    private var isLoaded = false
    private fun dateToString(pickDate: Date) = SimpleDateFormat(YEAR_MONTH_DAY_EEE, Locale.getDefault()).format(pickDate)

    override fun initData() {
        super.initData()
        getAppointmentCount()
        getDepartmentCategories()
        fetchAppointments()

        NetworkManager.fetchUser()
    }

    /**
     * The default is read at each call, so callers without an argument count for the selected tab.
     * startAt and endAt come from the same calendar, so the range is the single selected day.
     * MONTH is zero-based, hence the +1, and parts are not padded: month index 2 and day 5 give
     * year-3-5.
     */
    private fun getAppointmentCount(departmentId: Int? = binding.filterTab.getTabAt(binding.filterTab.selectedTabPosition)?.tag as? Int) {
        val url = if (ApiManager.isV2) {
            ApiManager.getPathApi(ApiMethod.GET, "/pencharts/appointments_count")
        } else {
            ApiManager.getPathApi(ApiMethod.GET, "/appointments_count")
        }
        val params = HashMap<String, Any>()
        val startAtCalendar = Calendar.getInstance(Locale.getDefault()).apply { time = calendar.time }
        val startAt = "${startAtCalendar.get(Calendar.YEAR)}-${startAtCalendar.get(Calendar.MONTH) + 1}-${startAtCalendar.get(Calendar.DAY_OF_MONTH)}"
        val endAtCalendar = Calendar.getInstance(Locale.getDefault()).apply { time = calendar.time }
        val endAt = "${endAtCalendar.get(Calendar.YEAR)}-${endAtCalendar.get(Calendar.MONTH) + 1}-${endAtCalendar.get(Calendar.DAY_OF_MONTH)}"
        params["startAt"] = startAt
        params["endAt"] = endAt
        // Without an id no department filter is sent. Calls that pass none count for the
        // selected tab, as the list does.
        departmentId?.let { params["departmentId"] = it }

        NetworkManager.requestJSON(url, params = params, successHandler = { response ->
            val jsonData = response.body()?.toJsonObject()?.toFieldJsonArray("data")
            val data = jsonData?.map {
                DEFAULT_GSON.fromJson<AppointmentCount>(it, object : TypeToken<AppointmentCount>() {}.type)
            }

            val cntSum = data?.sumOf { it.cnt ?: 0 } ?: 0
            val (newCntSum, oldCntSum) = if (data != null) {
                // Rows with isNewCustomer true sum to the new count; false and null both fall into
                // the returning group. Example: rows (true, 3), (false, 2), (null, 1) give total
                // 6, new 3, returning 3, shown in that order.
                val grouped = data.groupBy { it.isNewCustomer == true }
                (grouped[true] ?: emptyList<AppointmentCount>())
                    .sumOf { it.cnt ?: 0 }.apply {
                        data.filter { it.status == Appointment.Status.CANCELED }.forEach {
                            it.cnt?.toInt()
                        }
                    }.let { Pair(it, (grouped[false] ?: emptyList()).sumOf { item -> item.cnt ?: 0 }) }
            } else {
                Pair(0, 0)
            }

            binding.statusOfAppointment.text = String.format(Locale.getDefault(), getString(R.string.status_of_appointment), cntSum, newCntSum, oldCntSum).fromHtml()
        })
    }

    private fun getDepartmentCategories() {
        // Departments from all categories are flattened in order, skipping categories with no
        // list, and appended after the all tab.
        CodeDataManager.getDepartmentCategories { data ->
            val departmentList = data.flatMap { it.departments ?: arrayListOf() }
            addTabs(departmentList)
        }
    }

    /**
     * Parses "scheduledAt desc,startHour asc" into scheduledAt=desc and startHour=asc, taking the
     * first and last words of each comma-separated part. A part without a space maps the word to
     * itself. Null or empty input returns null, so the default order is used.
     */
    private fun convertStringToHashMap(orderBy: String?): HashMap<String, String>? {
        if (orderBy.isNullOrEmpty()) return null

        val map = hashMapOf<String, String>()
        orderBy.split(",").mapNotNull {
            try {
                it.split(" ").let { pair ->
                    pair.first() to pair.last()
                }
            } catch (e: Exception) {
                null
            }
        }.forEach {
            map[it.first] = it.second
        }

        return map
    }

    private fun fetchAppointments() {
        if (isLoaded) return

        // The flag is cleared only in the end handler, so a dropped call is not retried; the next
        // reload trigger fetches again.
        isLoaded = true
        val url = if (ApiManager.isV2) {
            ApiManager.getPathApi(ApiMethod.GET, "/pencharts/appointments")
        } else {
            ApiManager.getPathApi(ApiMethod.GET, "/appointments/list/app")
        }
        val params = HashMap<String, Any>().apply {
            put("limit", 1000)
            // The sort string always lists scheduledAt before startHour, whatever the map's order,
            // and one request asks for up to 1000 rows.
            put("orderBy", "scheduledAt ${orderBy["scheduledAt"]},startHour ${orderBy["startHour"]}")
            val tabPosition = binding.filterTab.selectedTabPosition
            val departmentId = binding.filterTab.getTabAt(tabPosition)?.tag as? Int
            departmentId?.let { put("departmentId", it) }

            val startAtCalendar = Calendar.getInstance(Locale.getDefault()).apply { time = calendar.time }
            val startAt = "${startAtCalendar.get(Calendar.YEAR)}-${startAtCalendar.get(Calendar.MONTH) + 1}-${startAtCalendar.get(Calendar.DAY_OF_MONTH)}"
            val endAtCalendar = Calendar.getInstance(Locale.getDefault()).apply { time = calendar.time }
            val endAt = "${endAtCalendar.get(Calendar.YEAR)}-${endAtCalendar.get(Calendar.MONTH) + 1}-${endAtCalendar.get(Calendar.DAY_OF_MONTH)}"
            put("startAt", startAt)
            put("endAt", endAt)
        }
        val header = HashMap<String, String>()

        showLoading()
        // A missing body or data field submits an empty list, which clears the rows. Each
        // appointment runs initializeModel before display. The end handler reopens the guard and
        // hides the loading indicator.
        NetworkManager.requestJSON(url, header, params, null, { response ->
                val data = response.body()
                    ?.let { DEFAULT_GSON.fromJson<ResponseData<List<Appointment>>>(it, object : TypeToken<ResponseData<List<Appointment>>>() {}.type) }
                    ?.data
                    ?.map { it.apply { initializeModel() } } ?: emptyList()
                appointmentAdapter.submitList(data.toList())
            }, null) {
                isLoaded = false
                dismissLoading()
            }
    }

    internal fun changeStatus(appointment: Appointment, status: Appointment.Status) {
        // Only these fields and the new status go into the request body; the rest of the
        // appointment is left out.
        val dataObject: Appointment = Appointment(
            id = appointment.id,
            type = appointment.type,
            customer = appointment.customer,
            scheduledAt = appointment.scheduledAt,
            startHour = appointment.startHour,
            endHour = appointment.endHour,
            estimatedServiceMinutes = appointment.estimatedServiceMinutes,
            status = status
        )
        val request: RequestBody? = try {
            // Serializes with DEFAULT_GSON's adapter into an okio buffer as UTF-8 JSON, then wraps
            // the bytes as a JSON request body.
            val gsonAdapter: TypeAdapter<Appointment> = DEFAULT_GSON.getAdapter(TypeToken.get<Appointment>(Appointment::class.java))
            val buffer = Buffer()
            val writer = DEFAULT_GSON.newJsonWriter(OutputStreamWriter(buffer.outputStream(), Charset.forName("UTF-8")))
            gsonAdapter.write(writer, dataObject)
            writer.close()
            buffer.readByteString().toRequestBody("application/json; charset=UTF-8".toMediaType())
        } catch (e: Exception) {
            null
        }
        val url = if (ApiManager.isV2) {
            ApiManager.getPathApi(ApiMethod.PUT_BODY, "/pencharts/appointments/${appointment.id}")
        } else {
            ApiManager.getPathApi(ApiMethod.PUT_BODY, "/appointments/${appointment.id}")
        }
        
        showLoading()
        NetworkManager.requestJSON(url, requestBody = request, successHandler = { _ ->
            appointment.status = status

            val index = appointmentAdapter.currentList.indexOf(appointment)
            if (index != -1) {
                // On success the listed appointment object itself gets the new status and its row
                // is redrawn. If it is no longer in the current list by equality, the whole list
                // is redrawn.
                appointmentAdapter.notifyItemChanged(index)
            } else {
                appointmentAdapter.notifyDataSetChanged()
            }
        }, endHandler = this::dismissLoading)
        // Tracking runs when the request is issued, not from its handlers.
        EventTracker.changeAppointmentStatus(appointment, status)
    }

    /**
     * The status and customer subviews pass their own view, so the id switch in createAdapter can
     * tell them apart from the row click that attachOnItemClickListener wires up.
     */
    class AppointmentAdapter(onItemClickListener: OnItemClickListener, private val onListChangedListener: () -> Unit) :
        ModelRecyclerAdapter<Appointment, AppointmentCellViewHolder>(onItemClickListener) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AppointmentCellViewHolder(parent).also { vh ->
            attachOnItemClickListener(vh)
            vh.binding.appointmentStatus.setOnClickListener { onItemClickListener?.itemClick(it, vh.adapterPosition) }
            vh.binding.appointmentCustomer.setOnClickListener { onItemClickListener?.itemClick(it, vh.adapterPosition) }
        }

        /**
         * Runs the scroll-to-top check after each submitted list has been applied.
         */
        override fun onCurrentListChanged(previousList: MutableList<Appointment>, currentList: MutableList<Appointment>) {
            super.onCurrentListChanged(previousList, currentList)
            onListChangedListener()
        }
    }
}
