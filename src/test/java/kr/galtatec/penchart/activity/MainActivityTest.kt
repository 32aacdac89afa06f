/*
 * Tests the main screen's appointment list for one day against the stub server's store. It covers
 * the department tabs, the new and returning counts, changing the day, refreshing, a sort order
 * kept in the session, status changes from a row popup, and the screens a row opens. Most expected
 * values are computed from server.store with the same day and department filter the screen uses,
 * not written out. The row helpers read only the list's laid-out children, so name checks cover
 * the rows on screen. Store reads and writes lock the store object.
 */
package kr.galtatec.penchart.activity

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apistub.Store
import java.time.LocalDate
import kr.galtatec.penchart.AppTest
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.SessionManager
import kr.galtatec.penchart.model.Appointment
import kr.galtatec.penchart.model.Customer
import kr.galtatec.penchart.view.viewholder.AppointmentCellViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MainActivityTest : AppTest() {

    // ---- helpers: what the screen shows, and the steps a user takes ----

    private fun rows(main: MainActivity): List<AppointmentCellViewHolder> {
        // Idling first lets pending layout finish, so the children match the adapter's latest
        // list.
        idle(100)
        val list = main.binding.recyclerView
        // Children are sorted by adapter position because their order in the RecyclerView need not
        // follow position after binding or recycling.
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as AppointmentCellViewHolder }
            .sortedBy { it.adapterPosition }
    }

    private fun names(main: MainActivity) = rows(main).map { it.binding.appointmentCustomerName.text.toString() }

    private fun count(main: MainActivity) = main.binding.statusOfAppointment.text.toString()

    /**
     * For example, countText(8, 3, 5) gives "전체 8건 · 신규 3건 · 재진 5건".
     */
    private fun countText(total: Int, new: Int, old: Int) = "전체 ${total}건 · 신규 ${new}건 · 재진 ${old}건"

    /**
     * A day matches on the date prefix of scheduledAt, so any time that day counts. A null
     * departmentId keeps every department.
     */
    private fun storeDay(day: LocalDate, departmentId: Int? = null) = synchronized(server.store) {
        server.store.appointments.filter { a ->
            a.scheduledAt.startsWith(day.toString()) &&
                (departmentId == null || a.departmentId == departmentId)
        }
    }

    /**
     * Appointments with a null isNewCustomer count only toward the total, so new plus returning
     * can be less than the total.
     */
    private fun storeCount(day: LocalDate, departmentId: Int? = null) = storeDay(day, departmentId).let { list ->
        countText(list.size, list.count { it.isNewCustomer == true }, list.count { it.isNewCustomer == false })
    }

    private fun storeName(a: Store.Appointment) = synchronized(server.store) { server.store.customer(a.customerId)!!.name }

    /**
     * More than one tab means the department tabs have arrived next to the "all" tab.
     */
    private fun awaitTabs(main: MainActivity) = await { main.binding.filterTab.tabCount > 1 }

    private fun selectTab(main: MainActivity, name: String) {
        val tabs = main.binding.filterTab
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == name }.select()
        idle()
    }

    /**
     * Both conditions are needed: the adapter can hold the new list before any row is laid out.
     */
    private fun awaitRows(main: MainActivity, n: Int) = await { main.binding.recyclerView.adapter!!.itemCount == n && rows(main).isNotEmpty() }

    /**
     * Fakes a downward drag from y 10 to 800 in 40-pixel steps along the layout's middle.
     * isRefreshing confirms the layout took the gesture.
     */
    private fun pullToRefresh(main: MainActivity) {
        val layout = main.binding.swipeRefreshLayout
        val x = layout.width / 2f
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0).also {
            layout.dispatchTouchEvent(it)
            it.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 10f)
        for (y in 40..800 step 40) send(MotionEvent.ACTION_MOVE, y.toFloat())
        send(MotionEvent.ACTION_UP, 800f)
        assertTrue(layout.isRefreshing)
        // The spinner then settles in a view animation that ends on a drawn frame, which this host
        // never draws; its end calls the layout's listener, as here.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
    }

    /**
     * Appends a new-customer appointment for today in department 11 with the next free id, while
     * holding the store's lock.
     */
    private fun addTodayAppointment(customerId: Int, hour: String) = synchronized(server.store) {
        val today = server.store.today
        server.store.appointments += Store.Appointment(
            id = server.store.appointments.maxOf { it.id } + 1, customerId = customerId, departmentId = 11,
            type = "treatment", scheduledAt = "${today}T00:00:00", startHour = hour, endHour = hour,
            isNewCustomer = true, createdAt = "${today}T08:00:00", updatedAt = "${today}T08:00:00",
        )
    }

    // ---- jobs ----

    /** Job 1: the day's list, with an "all" tab and one per sub-department; a tab filters the list. */
    @Test
    fun dayListHasTabsAndATabFilters() {
        val main = login()
        val today = server.store.today
        awaitTabs(main)

        // The expected tabs are 전체 followed by each visible department of each visible category,
        // in store order.
        val tabs = (0 until main.binding.filterTab.tabCount).map { main.binding.filterTab.getTabAt(it)!!.text.toString() }
        val visible = server.store.departmentCategories.filter { it.visible }.flatMap { c -> c.departments.filter { it.visible }.map { it.name } }
        assertEquals(listOf("전체") + visible, tabs)
        awaitRows(main, storeDay(today).size)
        // By default the list is in ascending startHour order.
        assertEquals(storeDay(today).sortedBy { it.startHour }.map { storeName(it) }, names(main))

        selectTab(main, "레이저")
        // Department 11 is the 레이저 tab, as the department check on every row below confirms.
        awaitRows(main, storeDay(today, 11).size)
        assertEquals(storeDay(today, 11).sortedBy { it.startHour }.map { storeName(it) }, names(main))
        assertTrue(rows(main).all { it.binding.appointmentDepartment.text == "레이저" })

        selectTab(main, "전체")
        awaitRows(main, 8)
    }

    /** Job 2 (V2): the counts group new / returning as the server's rows say, and follow the tab across a refresh. */
    @Test
    fun countsFollowTheSelectedTab() {
        val main = login(V2_EMAIL, V2_PASSWORD)
        assertTrue(ApiManager.isV2)
        val today = server.store.today
        await { count(main) == storeCount(today) }
        // Today's seed for the V2 account: 8 appointments, 3 new and 5 returning.
        assertEquals(countText(8, 3, 5), count(main))
        awaitTabs(main)

        selectTab(main, "레이저")
        await { count(main) == storeCount(today, 11) }
        awaitRows(main, 2)

        // A refresh with the tab still selected keeps the tab's counts next to the tab's list.
        main.binding.refreshButton.performClick()
        // The wait lets the refresh finish. Afterward the tab's 2 rows and the tab's counts must
        // both still hold.
        idle(800)
        awaitRows(main, 2)
        assertEquals(storeCount(today, 11), count(main))
    }

    /** Job 3: change the day with the picker, back to today, then refresh by pulling and by the button. */
    @Test
    fun changeDayTodayAndRefresh() {
        val main = login()
        val today = server.store.today
        val tomorrow = today.plusDays(1)

        main.binding.consultingDate.performClick()
        idle()
        (latestDialog() as DatePickerDialog).updateDate(tomorrow.year, tomorrow.monthValue - 1, tomorrow.dayOfMonth)
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        awaitRows(main, storeDay(tomorrow).size)
        await { count(main) == storeCount(tomorrow) }
        // Only the year, two-digit month and two-digit day at the start of the label are checked.
        assertTrue(main.binding.consultingDate.text.startsWith("%d년 %02d월 %02d일".format(tomorrow.year, tomorrow.monthValue, tomorrow.dayOfMonth)))
        assertEquals(storeDay(tomorrow).sortedBy { it.startHour }.map { storeName(it) }, names(main))

        main.binding.todayButton.performClick()
        awaitRows(main, 8)
        await { count(main) == storeCount(today) }
        assertTrue(main.binding.consultingDate.text.startsWith("%d년 %02d월 %02d일".format(today.year, today.monthValue, today.dayOfMonth)))

        addTodayAppointment(customerId = 3, hour = "20:00")
        // The 20:00 appointment added just before shows up after the pull, so there are 9 rows,
        // and the spinner must be off afterward.
        pullToRefresh(main)
        awaitRows(main, 9)
        await { count(main) == storeCount(today) }
        assertFalse(main.binding.swipeRefreshLayout.isRefreshing)

        addTodayAppointment(customerId = 4, hour = "20:30")
        main.binding.refreshButton.performClick()
        awaitRows(main, 10)
        // Both added appointments are new, so new rises from 3 to 5 while returning stays at 5,
        // for 10 in all.
        await { count(main) == countText(10, 5, 5) }
    }

    /** Job 4: sort by visit time; the order is kept for the next launch, and a second tap turns it back. */
    @Test
    fun sortByVisitTimeIsKept() {
        val main = login()
        awaitRows(main, 8)
        main.binding.headerOfAppointment.appointmentVisitDate.performClick()
        // The first tap on the visit-time header sorts in descending order, so 16:00 leads.
        await { rows(main).firstOrNull()?.binding?.appointmentVisitDate?.text?.startsWith("16:00") == true }
        assertEquals(storeDay(server.store.today).sortedByDescending { it.startHour }.map { storeName(it) }, names(main))
        // The session holds the order as comma-joined "field direction" clauses. A set comparison
        // ignores their order.
        val stored = SessionManager.getMainAppointmentsOrderBy()!!.split(",").toSet()
        assertEquals(setOf("scheduledAt desc", "startHour desc"), stored)

        // The next launch reads the stored order back.
        main.finish()
        // Logging in again builds a fresh main screen, which reads the stored order back.
        val again = login()
        awaitRows(again, 8)
        assertTrue(rows(again).first().binding.appointmentVisitDate.text.startsWith("16:00"))

        again.binding.headerOfAppointment.appointmentVisitDate.performClick()
        // A second tap switches to ascending order, so 09:30 leads and both stored clauses become
        // asc.
        await { rows(again).firstOrNull()?.binding?.appointmentVisitDate?.text?.startsWith("09:30") == true }
        assertEquals(setOf("scheduledAt asc", "startHour asc"), SessionManager.getMainAppointmentsOrderBy()!!.split(",").toSet())
    }

    /** Job 5 (V2): "consulting done" on a treatment becomes "treatment done"; the server and the row show it. */
    @Test
    fun statusChangeFromRowPopup() {
        val main = login(V2_EMAIL, V2_PASSWORD)
        awaitRows(main, 8)
        val row = rows(main).first { it.binding.appointmentCustomerName.text == "김서연" }
        // Appointment 1 starts out as treatment waiting.
        assertEquals(Appointment.Status.TREATMENT_WAITING.toWords, row.binding.appointmentStatus.text.toString())

        row.binding.appointmentStatus.performClick()
        idle()
        // The popup item chosen is 상담완료, but since appointment 1 is a treatment the store gets
        // treatment_done and its type stays treatment.
        tapPopupItem("상담완료")
        // The loading check makes sure the list has been reloaded before the row's label is read.
        await { synchronized(server.store) { server.store.appointment(1)!!.status } == "treatment_done" && !main.isLoadingShown() }
        assertEquals("시술완료", rows(main).first { it.binding.appointmentCustomerName.text == "김서연" }.binding.appointmentStatus.text.toString())
        assertEquals("treatment", server.store.appointment(1)!!.type)
    }

    /** The status mapping on V1: "consulting done" on a surgery and on a consultation; other statuses as chosen. */
    @Test
    fun statusMappingByType() {
        val main = login()
        awaitRows(main, 8)
        // Opens the named row's status popup, picks title, and waits for loading to end.
        fun change(name: String, title: String) {
            rows(main).first { it.binding.appointmentCustomerName.text == name }.binding.appointmentStatus.performClick()
            idle()
            tapPopupItem(title)
            await { !main.isLoadingShown() }
        }
        // On V1 the same 상담완료 item becomes surgery_done for a surgery and consulting_done for a
        // consultation, while 예약취소 is stored as canceled.
        change("김도윤", "상담완료") // appointment 3, surgery
        await { server.store.appointment(3)!!.status == "surgery_done" }
        change("김민준", "상담완료") // appointment 2, consulting
        await { server.store.appointment(2)!!.status == "consulting_done" }
        change("김주원", "예약취소") // appointment 4
        await { server.store.appointment(4)!!.status == "canceled" }
        // Idling lets the rows rebind before their labels are read.
        idle()
        assertEquals(listOf("수술완료", "상담완료", "예약취소"), listOf("김도윤", "김민준", "김주원").map { n ->
            rows(main).first { it.binding.appointmentCustomerName.text == n }.binding.appointmentStatus.text.toString()
        })
    }

    /** Job 6: a row opens the appointment's detail, the customer cell their detail, the pen-chart cell their chart. */
    @Test
    fun rowOpensDetailCustomerAndChart() {
        val main = login()
        awaitRows(main, 8)
        // The row is looked up again each time, after each opened screen is finished.
        fun row() = rows(main).first { it.binding.appointmentCustomerName.text == "김서연" }

        row().itemView.performClick()
        val detail = next(AppointmentDetailActivity::class.java)
        // The appointment screen gets the Appointment under "appointment", and the customer and
        // chart screens get the Customer under "extra_customer".
        assertEquals(1, detail.intent.getParcelableExtra<Appointment>("appointment")!!.id)
        detail.finish()

        row().binding.appointmentCustomer.performClick()
        val customer = next(CustomerDetailActivity::class.java)
        assertEquals(1, customer.intent.getParcelableExtra<Customer>("extra_customer")?.id)
        customer.finish()

        row().binding.appointmentPenChart.performClick()
        val chart = next(CustomerChartActivity::class.java)
        assertEquals(1, chart.intent.getParcelableExtra<Customer>("extra_customer")?.id)
    }
}
