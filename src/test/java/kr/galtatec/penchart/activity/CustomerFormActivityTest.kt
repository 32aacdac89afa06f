/*
 * Drives the customer form from start to finish against the stub server. Each test reaches the
 * form either from the main screen or from a customer's detail screen. It fills fields through the
 * same inner views a user touches, presses complete, and then checks the toast and the records in
 * server.store. openNewForm has to run first because it logs in and returns the form that the add
 * button started, and pick and fill act on that form. The edit test keeps the detail screen's
 * controller so it can pause and resume that screen after the form closes.
 */
package kr.galtatec.penchart.activity

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kr.galtatec.penchart.AppTest
import kr.galtatec.penchart.R
import kr.galtatec.penchart.Screens
import kr.galtatec.penchart.fragment.CustomerInfoFragment
import kr.galtatec.penchart.view.LinearItemAddView
import kr.galtatec.penchart.view.TitleTextView
import kr.galtatec.penchart.view.viewholder.AppointmentCellViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class CustomerFormActivityTest : AppTest() {


    /** Taps a code list field, waits for its dropdown and picks [label] the way the view wires it. */
    private fun pick(view: TitleTextView, label: String) {
        view.findViewById<View>(R.id.select_view).performClick()
        tapPopupItem(label)
    }

    /**
     * Logs in, taps the main screen's add button and takes the activity that tap started.
     */
    private fun openNewForm(): CustomerFormActivity {
        login().binding.addCustomerButton.performClick()
        return next(CustomerFormActivity::class.java)
    }

    /**
     * Writes straight into each field's inner input_view. An empty string leaves that field blank,
     * which the rules test uses to trigger the required-field refusals.
     */
    private fun CustomerFormActivity.fill(name: String, phone: String) {
        binding.inputCustomerName.findViewById<TextView>(R.id.input_view).text = name
        binding.inputCustomerPhoneNumber.findViewById<TextView>(R.id.input_view).text = phone
    }

    @Test
    fun registerNewCustomerFromMain() {
        val form = openNewForm()
        assertTrue(Screens.texts(form.binding.navigationBar).contains(app.getString(R.string.new_customer_form)))
        form.fill("박새봄", "010-9876-5432")
        // Choosing select_second in the gender selector is what the store later holds as "female",
        // as the assertion below checks.
        form.binding.selectCustomerGender.findViewById<View>(R.id.select_second).performClick()
        // The chart-number button is pressed before the number is typed, and the typed 90001 then
        // reaches the store as chartNo.
        form.binding.buttonCustomerChartNumber.performClick()
        form.binding.inputCustomerChartNumber.findViewById<TextView>(R.id.input_view).text = "90001"
        pick(form.binding.inputCustomerJob, "자영업")
        pick(form.binding.inputCustomerRegion, "경기 성남시")
        // The favorites list starts with one row. Picking an item and tapping that row's add
        // button appends a second row, hence the count of 2.
        val favorite = form.binding.linearFavorite.getChildAt(0) as LinearItemAddView
        pick(favorite.inputFirst, "레이저")
        favorite.buttonAdd.performClick()
        assertEquals(2, form.binding.linearFavorite.childCount)

        form.binding.completeButton.performClick()
        // Saving is asynchronous, so the toast and the store are read only after the form has
        // begun finishing.
        await { form.isFinishing }

        assertEquals(app.getString(R.string.complete_add_customer), latestToast())
        // single also proves that exactly one customer with that name was created.
        val added = server.store.customers.single { it.name == "박새봄" }
        assertEquals("010-9876-5432", added.phoneNumber)
        assertEquals("90001", added.chartNo)
        assertEquals("female", added.sex)
        // The form sends ids rather than labels: the picked job, region and favorite arrive as 3,
        // 4 and [1].
        assertEquals(3, added.jobId)
        assertEquals(4, added.regionId)
        assertEquals(listOf(1), added.favoriteIds)
    }

    @Test
    fun editFromInfoTabShowsTheChange() {
        // The customer part of 김서연's row on the main screen opens her detail.
        val main = login(V2_EMAIL, V2_PASSWORD)
        val rows = main.binding.recyclerView
        // Finds the row whose customer has id 1. Scrolling to it and idling lets its view holder
        // be bound, so findViewHolderForAdapterPosition below returns it.
        val position = (rows.adapter as MainActivity.AppointmentAdapter).currentList.indexOfFirst { it.customer?.id == 1 }
        rows.scrollToPosition(position)
        idle(100)
        (rows.findViewHolderForAdapterPosition(position) as AppointmentCellViewHolder).binding.appointmentCustomer.performClick()
        // Like next(), keeping the controller so the screen can be paused and resumed.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CustomerDetailActivity::class.java.name, intent.component?.className)
        // setup creates, starts and resumes the detail screen with the captured intent, and the
        // controller is kept for the later pause and resume.
        val detailController = Robolectric.buildActivity(CustomerDetailActivity::class.java, intent).setup()
        val detail = detailController.get()
        val info = detail.supportFragmentManager.fragments.filterIsInstance<CustomerInfoFragment>().single()
        // 24001 is customer 1's stored chart number, so seeing it means the info tab has loaded.
        await { Screens.texts(info.requireView()).contains("24001") }

        info.requireView().findViewById<View>(R.id.edit_button).performClick()
        val form = next(CustomerFormActivity::class.java)
        assertTrue(Screens.texts(form.binding.navigationBar).contains(app.getString(R.string.modify_customer_form)))
        // The edit form opens already filled with the stored name and phone.
        assertEquals("김서연", form.binding.inputCustomerName.postValue)
        assertEquals("010-2137-8919", form.binding.inputCustomerPhoneNumber.postValue)
        form.binding.inputCustomerName.findViewById<TextView>(R.id.input_view).text = "김서윤"
        form.binding.inputCustomerAddress.findViewById<TextView>(R.id.input_view).text = "서울 송파구 올림픽로 300"
        pick(form.binding.inputCustomerLevel, "VVIP")
        form.binding.completeButton.performClick()
        await { form.isFinishing }

        assertEquals(app.getString(R.string.complete_edit_customer), latestToast())
        val stored = server.store.customer(1)!!
        assertEquals("김서윤", stored.name)
        assertEquals("서울 송파구 올림픽로 300", stored.address)
        // The picked VVIP level arrives in the store as levelId 3.
        assertEquals(3, stored.levelId)
        // What the form did not touch stays.
        assertEquals(listOf(2, 2, 2, 2), listOf(stored.jobId, stored.regionId, stored.acquisitionChannelId, stored.complaintId))
        assertEquals(listOf(1, 3), stored.favoriteIds)
        assertEquals(listOf("female", "1965-06-12", "24001"), listOf(stored.sex, stored.birthday, stored.chartNo))
        assertEquals(true to true, stored.smsEnabled to stored.eventSmsEnabled)

        // Back on the detail screen the info tab and the title follow the change.
        detailController.pause().resume()
        await { Screens.texts(info.requireView()).contains("VVIP") }
        val list = info.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The address row is the last item in the info list. Scrolling to it binds that row so its
        // text can be found by Screens.texts.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle(100)
        assertTrue(Screens.texts(list).contains("서울 송파구 올림픽로 300"))
        // Only the prefix "name(" is checked, so the title's text after the parenthesis is left
        // open.
        assertTrue(Screens.texts(detail.binding.navigationBar).any { it.startsWith("김서윤(") })
    }

    @Test
    fun formRulesAndPhoneCheck() {
        val form = openNewForm()
        // Store size before any attempt, so the cancelled attempt can be shown to add nothing.
        val count = server.store.customers.size

        // Name and phone are required.
        form.fill("", "010-1111-2222")
        form.binding.completeButton.performClick()
        // The empty-field refusal needs only idle and no await. Both refusals show the same
        // invalid_customer_form toast and keep the form open.
        idle()
        assertEquals(app.getString(R.string.invalid_customer_form), latestToast())
        form.fill("최하늘", "")
        form.binding.completeButton.performClick()
        idle()
        assertEquals(app.getString(R.string.invalid_customer_form), latestToast())
        assertFalse(form.isFinishing)

        // Another customer holds the phone: asked, and cancel sends nothing.
        form.fill("최하늘", "010-2137-8919")
        form.binding.completeButton.performClick()
        await { dialogMessage() == app.getString(R.string.customer_phone_registered_already) }
        assertEquals(app.getString(R.string.customer_phone_registered_already), dialogMessage())
        pressDialogButton(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(count, server.store.customers.size)
        assertFalse(form.isFinishing)

        // The same name and phone: asked with the other message, and confirm registers anyway.
        form.fill("김서연", "010-2137-8919")
        form.binding.completeButton.performClick()
        await { dialogMessage() == app.getString(R.string.customer_registered_already) }
        pressDialogButton(AlertDialog.BUTTON_POSITIVE)
        await { form.isFinishing }
        assertEquals(2, server.store.customers.count { it.name == "김서연" && it.phoneNumber == "010-2137-8919" })
    }
}
