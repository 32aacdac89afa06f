/*
 * Tests the customer detail screen, reached by tapping the customer part of a main-screen row or a
 * search result. It covers the info tab's fields, the birthday and age in the bar, deleting after
 * confirmation, and the appointments tab's order, refresh and links. The helpers find rows through
 * the adapters' lists and scroll a row into view before reading its holder. The appointments tab's
 * order is kept in SessionManager, and the last test stores it before logging in.
 */
package kr.galtatec.penchart.activity

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kr.galtatec.penchart.AppTest
import kr.galtatec.penchart.R
import kr.galtatec.penchart.Screens
import kr.galtatec.penchart.fragment.CustomerAppointmentFragment
import kr.galtatec.penchart.fragment.CustomerInfoFragment
import kr.galtatec.penchart.manager.SessionManager
import kr.galtatec.penchart.model.Appointment
import kr.galtatec.penchart.view.viewholder.AppointmentCellViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/**
 * The detail screen opens on the info tab, and tab 1 holds the customer's appointments.
 */
class CustomerDetailActivityTest : AppTest() {

    /** Taps the customer part of [customerId]'s row on the main screen. */
    private fun tapCustomerOfRow(main: MainActivity, customerId: Int) {
        val list = main.binding.recyclerView
        // The position comes from the adapter's whole list. A customer with no row gives -1, and
        // the scroll and the cast below then fail.
        val position = (list.adapter as MainActivity.AppointmentAdapter).currentList.indexOfFirst { it.customer?.id == customerId }
        list.scrollToPosition(position)
        // idle lets the scroll lay out the row, so findViewHolderForAdapterPosition can find its
        // holder.
        idle(100)
        (list.findViewHolderForAdapterPosition(position) as AppointmentCellViewHolder).binding.appointmentCustomer.performClick()
    }

    /**
     * single fails if the info fragment is missing or appears twice.
     */
    private fun infoTab(detail: CustomerDetailActivity) =
        detail.supportFragmentManager.fragments.filterIsInstance<CustomerInfoFragment>().single()

    /**
     * single fails if the appointments fragment is missing or appears twice.
     */
    private fun appointmentsTab(detail: CustomerDetailActivity) =
        detail.supportFragmentManager.fragments.filterIsInstance<CustomerAppointmentFragment>().single()

    /** The info tab's rows as shown, top and then scrolled to the end. */
    private fun awaitInfo(detail: CustomerDetailActivity, text: String): List<String> {
        val view = infoTab(detail).requireView()
        // Waits for the text anywhere in the tab, which shows that the customer has loaded.
        await { Screens.texts(view).any { it.contains(text) } }
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        val top = Screens.texts(list)
        // Scrolls to the last row so that rows below the screen are read too. The two reads may
        // share rows, which containsAll does not mind.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle(100)
        return top + Screens.texts(list)
    }

    private fun rows(tab: CustomerAppointmentFragment) =
        tab.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as CustomerAppointmentFragment.CustomerAppointmentAdapter

    /**
     * Built in the same form as the tests' strings: the first ten characters of scheduledAt, a
     * space, then startHour.
     */
    private fun Appointment.key() = "${convertScheduledAtBy("yyyy-MM-dd")} $startHour"

    @Test
    fun infoTabFromMainRowShowsTheLoadedCustomer() {
        val detail = login().let { tapCustomerOfRow(it, 1); next(CustomerDetailActivity::class.java) }

        val texts = awaitInfo(detail, "010-2137-8919")
        // The age is the year difference plus one, so a birth year of 1965 gives the current year
        // minus 1964.
        val age = LocalDate.now().year - 1965 + 1
        // The bar: back's word, the title, the chart button's word.
        assertEquals(listOf(app.getString(R.string.back), "김서연(여/$age) 1965-06-12", app.getString(R.string.header_pen_chart)), Screens.texts(detail.binding.navigationBar))
        // Customer 1's seeded values, as the info rows show them.
        assertTrue(texts.containsAll(listOf("24001", "1965-06-12", "010-2137-8919", "레이저, 주사", "서울 강남구 테헤란로 123, 4층", "리도카인 알레르기 있음. 오후 방문 선호")))
        val seeded = server.store.customer(1)!!
        // The job shows as the name of the code whose id is the customer's jobId.
        assertTrue(texts.contains(server.store.code(server.store.jobs, seeded.jobId)!!.name))
    }

    @Test
    fun birthdayInAnotherFormShowsWithoutAge() {
        // A birthday in dotted form still shows as stored, but the bar leaves out the age.
        synchronized(server.store) { server.store.customer(1)!!.birthday = "1965.06.12" }
        val detail = login().let { tapCustomerOfRow(it, 1); next(CustomerDetailActivity::class.java) }

        awaitInfo(detail, "010-2137-8919")
        assertEquals(listOf(app.getString(R.string.back), "김서연(여) 1965.06.12", app.getString(R.string.header_pen_chart)), Screens.texts(detail.binding.navigationBar))
    }

    @Test
    fun deleteAfterConfirm() {
        val main = login()
        val detail = main.let { tapCustomerOfRow(it, 1); next(CustomerDetailActivity::class.java) }
        awaitInfo(detail, "24001")

        detail.findViewById<android.view.View>(R.id.delete_button).performClick()
        idle()
        // The negative button cancels the delete, and customer 1 stays in the store.
        pressDialogButton(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(server.store.customer(1) != null)

        detail.findViewById<android.view.View>(R.id.delete_button).performClick()
        idle()
        pressDialogButton(AlertDialog.BUTTON_POSITIVE)
        await { detail.isFinishing }
        assertNull(server.store.customer(1))
        // Deleting the customer also removes the customer's appointments from the store.
        assertTrue(server.store.appointments.none { it.customerId == 1 })
        assertEquals(app.getString(R.string.customer_delete_completed), latestToast())

        // The screen turned while the delete is under way: the answer finds the old tab gone.
        idle()
        // The main screen is still underneath, so customer 2's row is tapped from it.
        tapCustomerOfRow(main, 2)
        val second = next(CustomerDetailActivity::class.java)
        awaitInfo(second, "24002")
        // While the store's lock is held, the delete's answer waits until the screen has been
        // rotated, so it arrives after the old activity and its tab are gone.
        synchronized(server.store) {
            second.findViewById<android.view.View>(R.id.delete_button).performClick()
            idle()
            pressDialogButton(AlertDialog.BUTTON_POSITIVE)
            rotate<CustomerDetailActivity>()
        }
        // The delete still completes, and the final idle lets its answer be handled after the
        // rotation.
        await { server.store.customer(2) == null }
        idle()
    }

    @Test
    fun appointmentsTabListsTogglesRefreshesOpensAndAdds() {
        val detail = login().let { tapCustomerOfRow(it, 1); next(CustomerDetailActivity::class.java) }
        awaitInfo(detail, "24001")
        // Tab 1 is the appointments tab.
        detail.binding.customerDetailTab.getTabAt(1)!!.select()
        idle()
        val tab = appointmentsTab(detail)
        assertTrue(tab.isVisible)
        // Sorted ascending by date and start hour as text, so the tab's newest-first list is
        // expected to be the reverse of this.
        val stored = server.store.appointments.filter { it.customerId == 1 }.sortedBy { "${it.scheduledAt.take(10)} ${it.startHour}" }
        await { rows(tab).itemCount == stored.size }
        // Newest first, and the rows show the date, time and department.
        assertEquals(stored.map { "${it.scheduledAt.take(10)} ${it.startHour}" }.reversed(), rows(tab).currentList.map { it.key() })
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val first = stored.last()
        // The newest appointment's row shows its date and its start~end hours.
        assertTrue(Screens.texts(list).containsAll(listOf(first.scheduledAt.take(10), "${first.startHour}~${first.endHour}")))

        // The header turns the order around and keeps it.
        tab.requireView().findViewById<android.view.View>(R.id.appointment_visit_date).performClick()
        // After the header tap, the oldest appointment comes first, and the new order is saved in
        // SessionManager.
        await { rows(tab).currentList.firstOrNull()?.key() == "${stored.first().scheduledAt.take(10)} ${stored.first().startHour}" }
        assertEquals("scheduledAt asc,startHour asc", SessionManager.getCustomerAppointmentsOrderBy())

        // Pull to refresh brings an appointment made elsewhere.
        server.store.appointments.removeAll { it.id == stored.first().id }
        // The oldest appointment was removed from the store directly, so the refreshed list has
        // one row fewer.
        val refresh = tab.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        refresh.isRefreshing = true
        // Setting isRefreshing does not call the listener, so the private listener is read by
        // reflection and called. The wait then also needs the spinner to have stopped.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        await { rows(tab).itemCount == stored.size - 1 && !refresh.isRefreshing }

        // A row opens the appointment; the add button opens a new one for this customer.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The row's tap starts AppointmentDetailActivity. This is checked through the intent: its
        // component, and its appointment extra's id matching the first row.
        val appointment = shadowOf(app).nextStartedActivity
        assertEquals(AppointmentDetailActivity::class.java.name, appointment.component?.className)
        assertEquals(rows(tab).currentList[0].id, appointment.getParcelableExtra<Appointment>("appointment")?.id)
        // The add button opens the form with the customer's name already shown.
        tab.requireView().findViewById<android.view.View>(R.id.add_appointment_button).performClick()
        val form = next(AppointmentFormActivity::class.java)
        assertTrue(Screens.texts(form.window.decorView).any { it.contains("김서연") })
    }

    @Test
    fun fromSearchResultOnV2TheTabKeepsTheStoredOrder() {
        // The ascending order is stored before login, so the tab opens oldest first.
        SessionManager.setCustomerAppointmentsOrderBy("scheduledAt asc,startHour asc")
        login(V2_EMAIL, V2_PASSWORD).binding.searchBar.performClick()
        val search = next(SearchActivity::class.java)
        search.binding.searchInput.setText("24001")
        search.binding.searchButton.performClick()
        // Waits until the first search result has a holder before tapping it.
        await { search.binding.recyclerView.findViewHolderForAdapterPosition(0) != null }
        search.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = next(CustomerDetailActivity::class.java)
        awaitInfo(detail, "24001")
        detail.binding.customerDetailTab.getTabAt(1)!!.select()
        val tab = appointmentsTab(detail)
        // A plain string sort of the date-and-hour strings gives the ascending order the tab
        // should show.
        val stored = server.store.appointments.filter { it.customerId == 1 }.map { "${it.scheduledAt.take(10)} ${it.startHour}" }.sorted()
        await { rows(tab).itemCount == stored.size }
        assertEquals(stored, rows(tab).currentList.map { it.key() })

        tab.requireView().findViewById<android.view.View>(R.id.appointment_visit_date).performClick()
        // The header tap turns the list to newest first and stores the descending order.
        await { rows(tab).currentList.map { it.key() } == stored.reversed() }
        assertEquals("scheduledAt desc,startHour desc", SessionManager.getCustomerAppointmentsOrderBy())
    }
}
