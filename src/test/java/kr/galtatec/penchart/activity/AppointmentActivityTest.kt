/*
 * Drives the appointment screens as a user would, against the API server that AppTest starts for
 * each test. Each test logs in and reaches the search, form or detail screen by tapping views. It
 * then checks both what the screens show and what server.store recorded. Both classes use the
 * private helpers at the bottom: these pick dropdown items and dates, read RecyclerView rows as
 * joined text, and start the activity the app asked for last.
 */
package kr.galtatec.penchart.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kr.galtatec.penchart.AppTest
import kr.galtatec.penchart.R
import kr.galtatec.penchart.Screens
import kr.galtatec.penchart.view.LinearItemAddView
import kr.galtatec.penchart.view.TitleTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** Book, show, edit and delete appointments, from the main screen. */
class AppointmentActivityTest : AppTest() {

    /**
     * Books a treatment through the main screen's add button and checks that each field reached
     * the store. A 19:00 start with the 90-minute duration must arrive as 19:00 to 20:30, so the
     * end hour is derived from start plus duration.
     */
    @Test
    fun newAppointmentFromMainIsRegisteredAndListed() {
        val main = login()
        val form = openNewForm(main, "김서연")
        // The auto-SMS box follows the server's smsReserved setting (the rules test turns it off).
        // Waiting for the box means that answer has arrived before the fields are filled.
        await { form.binding.autoSmsBox.isShown }

        form.binding.appointmentTypeTreatment.performClick()
        tapDate(form.binding.appointmentVisitDate, LocalDate.now())
        select(form.binding.appointmentVisitTime, "19:00")
        select(form.binding.appointmentDuringTime, "1시간 30분")
        select(form.binding.appointmentDepartment, "피부과")
        select(form.binding.appointmentSubDepartment, "레이저")
        select(form.binding.appointmentCounselor, "한지은")
        select(form.binding.appointmentDoctor, "박성훈")
        select(form.binding.appointmentAcquisitionChannel, "SNS")
        // The form starts with one surgery row. Its second input offers items of the category
        // picked in the first.
        val row = form.binding.appointmentSurgeryList.getChildAt(0) as LinearItemAddView
        select(row.inputFirst, "레이저")
        select(row.inputSecond, "프락셀")
        form.binding.appointmentMemo.setText("첫 상담")
        val before = server.store.appointments.size
        form.binding.addAppointmentButton.performClick()
        // The form finishes only once the server accepts the save, so isFinishing marks a
        // completed booking.
        await { form.isFinishing }

        assertEquals("예약이 등록되었습니다.", latestToast())
        val a = server.store.appointments.last()
        assertEquals(before + 1, server.store.appointments.size)
        assertEquals(1, a.customerId)
        assertEquals("treatment", a.type)
        assertEquals("19:00" to "20:30", a.startHour to a.endHour)
        assertEquals(11, a.departmentId)
        assertEquals(listOf(111, 101), listOf(a.counselorId, a.doctorId))
        assertEquals(3, a.acquisitionChannelId)
        assertEquals(listOf(103), a.itemIds)
        assertEquals("첫 상담", a.memo)
        assertEquals(true, a.sendAutoSms)

        main.binding.refreshButton.performClick()
        await { rows(main.binding.recyclerView).any { "19:00~" in it && "20:30" in it && "첫 상담" in it } }
    }

    /**
     * The detail list may not lay out all 12 rows at once. The texts seen before and after
     * scrolling to the last position are therefore merged into one set.
     */
    @Test
    fun detailShowsTheAppointmentFromTheServer() {
        val detail = openDetail(login(), "10:00~").get()

        val list = detail.binding.recyclerView
        assertEquals(12, list.adapter!!.itemCount)
        assertTrue(list.childCount > 0)
        val shown = rows(list).toMutableSet()
        list.scrollToPosition(11)
        idle()
        shown += rows(list)
        val expected = listOf(
            "예약 상태 시술대기", "내원일 ${LocalDate.now()}", "예약 시간 10:00~10:30", "예약 종류 시술", "부서 피부과",
            "세부 부서 레이저", "상담실장 한지은", "담당 원장 박성훈", "수술 보조", "예약 매체 지인 소개",
            "시술 항목 레이저 - 피코토닝", "메모 피코토닝 5회차",
        )
        assertEquals(expected, expected.filter { it in shown })
    }

    /**
     * The detail is held as a controller, so the test can pause it while the form runs on top and
     * resume it afterwards. The resumed detail must then show the new doctor and date.
     */
    @Test
    fun editFromDetailAsksForAutoSmsAndShowsTheChange() {
        val detailController = openDetail(login(), "10:00~")
        detailController.get().binding.appointmentModify.performClick()
        // Paused by hand because nextController built the detail outside AppTest's screen list, so
        // settle never moves it.
        detailController.pause()
        val form = next(AppointmentFormActivity::class.java).also { f -> await { !f.isLoadingShown() } }
        assertTrue(form.binding.appointmentTypeTreatment.isChecked)
        // selectValue.first is the shown label. This checks that the form reloaded the stored
        // appointment's values.
        assertEquals(listOf("피부과", "레이저", "10:00", "한지은", "박성훈"), listOf(
            form.binding.appointmentDepartment, form.binding.appointmentSubDepartment, form.binding.appointmentVisitTime,
            form.binding.appointmentCounselor, form.binding.appointmentDoctor,
        ).map { it.selectValue?.first })
        val row = form.binding.appointmentSurgeryList.getChildAt(0) as LinearItemAddView
        assertEquals("레이저" to "피코토닝", row.inputFirst.selectValue?.first to row.inputSecond.selectValue?.first)

        val tomorrow = LocalDate.now().plusDays(1)
        tapDate(form.binding.appointmentVisitDate, tomorrow)
        select(form.binding.appointmentDoctor, "최유리")
        form.binding.addAppointmentButton.performClick()
        idle()
        // A changed date counts as a schedule change, so the save stops at this question before
        // anything reaches the server.
        assertEquals("예약 일정이 바뀌었습니다. 변경 안내 문자를 자동으로 보내시겠습니까?", latestDialog()!!.findViewById<TextView>(android.R.id.message).text)
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        await { form.isFinishing }

        assertEquals("예약이 수정되었습니다.", latestToast())
        val a = server.store.appointment(1)!!
        // A date picked in the form is stored at midnight, for example tomorrow as
        // yyyy-MM-ddT00:00:00.
        assertEquals("${tomorrow}T00:00:00", a.scheduledAt)
        assertEquals(listOf(102, 111, 11), listOf(a.doctorId, a.counselorId, a.departmentId))
        assertEquals("10:00" to "10:30", a.startHour to a.endHour)
        assertEquals(listOf(101), a.itemIds)
        assertEquals(true, a.sendAutoSms)
        detailController.resume()
        await { rows(detailController.get().binding.recyclerView).joinToString().let { "최유리" in it && tomorrow.toString() in it } }
    }

    /**
     * The negative button must leave both the screen and the stored appointment as they were. Only
     * a second attempt with the positive button deletes it.
     */
    @Test
    fun deleteFromDetailAfterTheConfirm() {
        val detail = openDetail(login(V2_EMAIL, V2_PASSWORD), "10:00~").get()

        detail.binding.appointmentDelete.performClick()
        idle()
        assertEquals("예약을 삭제하시겠습니까?", latestDialog()!!.findViewById<TextView>(android.R.id.message).text)
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(detail.isFinishing)
        assertTrue(server.store.appointment(1) != null)

        detail.binding.appointmentDelete.performClick()
        idle()
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        await { detail.isFinishing }
        assertEquals("예약이 삭제되었습니다.", latestToast())
        assertEquals(null, server.store.appointment(1))
    }

    @Test
    fun chartFromTheDetailBarIcon() {
        val detail = openDetail(login(), "10:00~").get()

        detail.binding.navigationBar.getIconMenuItem(0)!!.performClick()
        val chart = next(CustomerChartActivity::class.java)
        assertFalse(chart.isFinishing)
        assertTrue(chart.binding.navigationTitle.text.toString().contains("김서연"))
    }
}

/** The form's rules: what it refuses, what its type sends, rows, out-of-hours and the SMS question. */
class AppointmentFormRulesTest : AppTest() {

    /**
     * Fills the treatment fields, then switches to surgery. The switch hides counselor, channel
     * and the surgery rows and shows assist and the paid items in their place.
     */
    @Test
    fun surgeryTypeSendsPaidItemsAndAssistOnly() {
        val form = openNewForm(login(V2_EMAIL, V2_PASSWORD), "김서연")
        form.binding.appointmentTypeTreatment.performClick()
        select(form.binding.appointmentVisitTime, "11:00")
        select(form.binding.appointmentDepartment, "성형외과")
        select(form.binding.appointmentSubDepartment, "리프팅")
        select(form.binding.appointmentCounselor, "오세영")
        select(form.binding.appointmentAcquisitionChannel, "블로그")
        select((form.binding.appointmentSurgeryList.getChildAt(0) as LinearItemAddView).inputFirst, "리프팅")
        select(form.binding.appointmentDoctor, "최유리")

        form.binding.appointmentTypeSurgery.performClick()
        // Switching to surgery loads the customer's paid items. Both the list and the end of the
        // loading indicator are awaited.
        await { form.binding.appointmentPaidTreatmentItems.childCount > 0 && !form.isLoadingShown() }
        assertTrue(form.binding.appointmentTypeSurgery.isChecked && !form.binding.appointmentTypeTreatment.isChecked)
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE), listOf(
            form.binding.appointmentCounselor, form.binding.appointmentAcquisitionChannel,
            form.binding.appointmentSurgeryList, form.binding.appointmentAssist,
        ).map { it.visibility })
        val paid = form.binding.appointmentPaidTreatmentItems
        assertEquals(listOf("피코토닝 10회", "보톡스 (이마)"), (0 until paid.childCount).map {
            paid.getChildAt(it).findViewById<TextView>(R.id.paid_treatment_item_name).text.toString()
        })
        // Only the second paid item is checked, so the store must hold exactly one paid item id.
        paid.getChildAt(1).findViewById<View>(R.id.paid_treatment_item_checkbox).performClick()
        select(form.binding.appointmentAssist, "장보람")
        form.binding.selectAutoSms.findViewById<View>(R.id.select_second).performClick()
        form.binding.addAppointmentButton.performClick()
        await { form.isFinishing }

        val a = server.store.appointments.last()
        assertEquals("surgery" to 1, a.type to a.customerId)
        assertEquals(listOf(2), a.paymentTreatmentItemIds)
        // The surgery row was filled before the switch, yet itemIds arrives empty and counselor
        // and channel arrive null. Hidden fields are not sent.
        assertEquals(listOf<Int>(), a.itemIds)
        assertEquals(listOf(null, null, 102, 123), listOf(a.counselorId, a.acquisitionChannelId, a.doctorId, a.facialistId))
        assertEquals(23, a.departmentId)
        assertEquals(false, a.sendAutoSms)
    }

    @Test
    fun missingFieldsSurgeryWithoutPaidItemsRowsAndOutOfHours() {
        // Set under the store's lock. With smsReserved false, the form hides the auto-SMS box and
        // the saved sendAutoSms is null.
        synchronized(server.store) { server.store.smsReserved = false }
        val form = openNewForm(login(), "김민준")
        await { !form.binding.autoSmsBox.isShown }
        val before = server.store.appointments.size

        form.binding.addAppointmentButton.performClick()
        idle()
        assertEquals("필수 항목을 모두 입력해 주세요.", latestToast())

        // A customer without usable paid surgery items cannot take the surgery type. A toast
        // explains this, and the type falls back to counseling.
        form.binding.appointmentTypeSurgery.performClick()
        await { latestToast() == "이 고객은 사용할 수 있는 결제한 수술 항목이 없습니다." }
        assertTrue(!form.binding.appointmentTypeSurgery.isChecked && form.binding.appointmentTypeCounseling.isChecked)

        val list = form.binding.appointmentSurgeryList
        val first = list.getChildAt(0) as LinearItemAddView
        select(first.inputFirst, "레이저")
        assertEquals("피코토닝", first.inputSecond.selectValue?.first)
        // Add appends a row, and delete removes its own row. Two adds give three rows, and
        // deleting the second row leaves two.
        first.buttonAdd.performClick()
        val second = list.getChildAt(1) as LinearItemAddView
        select(second.inputFirst, "주사")
        select(second.inputSecond, "필러")
        second.buttonAdd.performClick()
        assertEquals(3, list.childCount)
        second.buttonDelete.performClick()
        assertEquals(2, list.childCount)

        select(form.binding.appointmentVisitTime, "20:30")
        select(form.binding.appointmentDuringTime, "1시간")
        select(form.binding.appointmentDepartment, "피부과")
        select(form.binding.appointmentSubDepartment, "색소")
        form.binding.addAppointmentButton.performClick()
        // A 20:30 start lasting one hour ends at 21:30, which the server refuses with an [E400]
        // toast. The form stays open and the store is unchanged.
        await { latestToast()?.startsWith("[E400]") == true }
        assertFalse(form.isFinishing)
        assertEquals(before, server.store.appointments.size)

        select(form.binding.appointmentDuringTime, "30분")
        form.binding.addAppointmentButton.performClick()
        await { form.isFinishing }
        val a = server.store.appointments.last()
        // Only one item id arrives: the empty row left after the delete adds nothing.
        assertEquals(listOf<Any?>("consulting", 2, 13, "20:30", "21:00", null), listOf(a.type, a.customerId, a.departmentId, a.startHour, a.endHour, a.sendAutoSms))
        assertEquals(listOf(101), a.itemIds)
    }

    /**
     * Changing only the counselor saves straight away: no AppCompat alert is shown, and
     * sendAutoSms stays null.
     */
    @Test
    fun editWithoutScheduleChangeSavesWithoutAsking() {
        val detail = openDetail(login(V2_EMAIL, V2_PASSWORD), "10:00~").get()
        detail.binding.appointmentModify.performClick()
        val form = next(AppointmentFormActivity::class.java).also { f -> await { !f.isLoadingShown() } }

        select(form.binding.appointmentCounselor, "오세영")
        form.binding.addAppointmentButton.performClick()
        await { form.isFinishing }

        assertTrue(ShadowDialog.getShownDialogs().none { it is androidx.appcompat.app.AlertDialog })
        val a = server.store.appointment(1)!!
        assertEquals(listOf<Any?>(112, 101, "10:00", "10:30", null), listOf(a.counselorId, a.doctorId, a.startHour, a.endHour, a.sendAutoSms))
    }
}

// ---- helpers: what a user taps (shared by both classes of this file) ----

private fun AppTest.openNewForm(main: MainActivity, query: String): AppointmentFormActivity {
    // Goes from the main add button to the customer search, then taps the first laid-out result
    // row containing the query. The form is returned only once its loading indicator is gone.
    main.binding.addAppointmentButton.performClick()
    val search = next(AppointmentSearchActivity::class.java)
    search.binding.searchInput.setText(query)
    search.binding.searchButton.performClick()
    await { rows(search.binding.recyclerView).isNotEmpty() }
    rowView(search.binding.recyclerView) { query in it }.performClick()
    return next(AppointmentFormActivity::class.java).also { form -> await { !form.isLoadingShown() } }
}

/** Opens the field's dropdown and picks the item shown as [title] through the popup's list. */
private fun AppTest.select(field: TitleTextView, title: String) {
    // select_view is the part that opens the field's popup. The check afterwards compares trimmed
    // labels, as tapPopupItem does.
    field.findViewById<View>(R.id.select_view).performClick()
    tapPopupItem(title)
    assertEquals(title, field.selectValue?.first?.trim())
}

/**
 * DatePickerDialog counts months from zero, hence monthValue - 1. For example, 5 March is passed
 * as (year, 2, 5).
 */
private fun AppTest.tapDate(field: TitleTextView, day: LocalDate) {
    field.findViewById<View>(R.id.select_view).performClick()
    idle()
    (latestDialog() as DatePickerDialog).updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
    pressDialogButton(DialogInterface.BUTTON_POSITIVE)
}

/**
 * Each laid-out row's visible texts, joined with spaces. Rows scrolled out of view are not
 * included.
 */
private fun rows(list: RecyclerView): List<String> =
    (0 until list.childCount).map { Screens.texts(list.getChildAt(it)).joinToString(" ") }

private fun rowView(list: RecyclerView, match: (String) -> Boolean): View =
    (0 until list.childCount).map { list.getChildAt(it) }.first { match(Screens.texts(it).joinToString(" ")) }

/** Taps the row of 김서연 at [time] on the main screen and starts the detail it asks for. */
private fun AppTest.openDetail(main: MainActivity, time: String): ActivityController<AppointmentDetailActivity> {
    rowView(main.binding.recyclerView) { time in it && "김서연" in it }.performClick()
    return nextController(AppointmentDetailActivity::class.java).also { c ->
        await { c.get().binding.recyclerView.adapter!!.itemCount > 0 && !c.get().isLoadingShown() }
    }
}

/**
 * Works like AppTest.next but returns the controller. The activity is built directly rather than
 * through launch, so AppTest never pauses, resumes or destroys it.
 */
private fun <A : Activity> AppTest.nextController(cls: Class<A>): ActivityController<A> {
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: error("no activity was started")
    assertEquals(cls.name, intent.component?.className)
    return Robolectric.buildActivity(cls, intent).setup().also { idle() }
}
