/*
 * Reports user actions to Firebase Analytics as named events. Each method builds an optional
 * Bundle of parameters and hands it to AnalyticsSender, which logs it on the application context's
 * Firebase instance. initUser attaches the signed-in user's id, name and clinic name so that later
 * events are tied to that user. Methods are grouped by screen, return nothing and keep no state of
 * their own.
 */
package kr.galtatec.penchart.manager

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Calendar

import kr.galtatec.penchart.PCApplication
import kr.galtatec.penchart.model.Appointment
import kr.galtatec.penchart.model.User

object EventTracker {
    fun clearUser() {
    }

    /**
     * A null user or null field passes null to Firebase, which clears that id or property.
     */
    fun initUser(user: User?) {
        FirebaseAnalytics.getInstance(PCApplication.context).apply {
            setUserId(user?.id?.toString())
            setUserProperty("user_name", user?.name)
            setUserProperty("clinic_name", user?.clinic?.name)
        }
    }

    /* Home Calendar */
    fun changeMainDateToday() {
        AnalyticsSender("change_main_date_today").send()
    }

    fun changeMainDate(date: Calendar) {
        val params = Bundle()
        // day_diff is the signed number of days from today to the chosen date, as computed by
        // getDayDiff.
        params.putInt("day_diff", getDayDiff(date))

        AnalyticsSender("change_main_date", params).send()
    }

    /* Home */
    fun refreshMain(type : String) {
        val params = Bundle()
        params.putString("type", type)

        AnalyticsSender("refresh_main", params).send()
    }

    fun changeMainTab() {
        AnalyticsSender("change_main_tab").send()
    }

    fun sortMainOrder(orderBy: String) {
        val params = Bundle()
        params.putString("order_by", orderBy)

        AnalyticsSender("sort_main", params).send()
    }

    fun changeAppointmentStatus(appointment: Appointment, status: Appointment.Status) {
        val params = Bundle()
        // The current status may be null; then original_status is null and change reads "null -> "
        // followed by the new status.
        params.putString("original_status", appointment.status?.toWords)
        params.putString("changed_status", status.toWords)
        params.putString("change", "${appointment.status?.toWords} -> ${status.toWords}")

        AnalyticsSender("change_appointment_status", params).send()
    }

    /* Search */
    fun search(query: String, by: String) {
        val params = Bundle()
        params.putString("query", query)
        params.putString("by", by)

        AnalyticsSender("search", params).send()
    }

    fun deleteRecentSearch(type: String, query: String? = null) {
        val params = Bundle()
        params.putString("type", type)
        params.putString("query", query)

        AnalyticsSender("delete_recent_search", params).send()
    }

    /* Customer */
    fun changeCustomerTab(tab: String) {
        val params = Bundle()
        params.putString("tab", tab)

        AnalyticsSender("change_customer_tab", params).send()
    }

    fun sortCustomerAppointments(orderBy: String) {
        val params = Bundle()
        params.putString("order_by", orderBy)

        AnalyticsSender("sort_customer_appointments", params).send()
    }

    fun deleteCustomer() {
        AnalyticsSender("delete_customer").send()
    }

    /* File */
    fun searchFile(query: String?, by: String) {
        val params = Bundle()
        params.putString("query", query)
        params.putString("by", by)

        AnalyticsSender("search_file", params).send()
    }

    fun sortFile(orderBy: String) {
        val params = Bundle()
        params.putString("order_by", orderBy)

        AnalyticsSender("sort_file", params).send()
    }

    fun actionFileItem(action : String?, type: String?) {
        val params = Bundle()
        params.putString("action", action)
        // type is lowercased so that, for example, "PDF" and "pdf" are reported as one value.
        params.putString("type", type?.lowercase())

        AnalyticsSender("action_file_item", params).send()
    }

    fun uploadFile(by: String, count: Int = 1) {
        val params = Bundle()
        params.putString("by", by)
        params.putInt("count", count)

        AnalyticsSender("upload_file", params).send()
    }

    /* Forms */
    fun completeCustomerForm(mode: String) {
        val params = Bundle()
        params.putString("mode", mode)

        AnalyticsSender("complete_customer_form", params).send()
    }

    fun completeAppointmentForm(mode: String) {
        val params = Bundle()
        params.putString("mode", mode)

        AnalyticsSender("complete_appointment_form", params).send()
    }

    /* Chart Editor */
    fun actionChartEdit(action: String) {
        val params = Bundle()
        params.putString("action", action)

        AnalyticsSender("action_chart_edit", params).send()
    }

    /**
     * Moves today's calendar onto the chosen date while keeping the current time of day, so the
     * difference covers whole days at the same clock time; for example, tomorrow gives 86,400,000
     * ms, which divides to 1, and yesterday gives -1.
     */
    private fun getDayDiff(from: Calendar) : Int {
        val today = Calendar.getInstance()
        // todayDay is taken before the fields are changed, because today is mutated on the next
        // lines.
        val todayDay = today.time

        today.set(Calendar.YEAR, from.get(Calendar.YEAR))
        today.set(Calendar.MONTH, from.get(Calendar.MONTH))
        today.set(Calendar.DAY_OF_MONTH, from.get(Calendar.DAY_OF_MONTH))
        val calDay = today.time

        val diff: Long = calDay.time - todayDay.time
        val diffDay: Long = diff / (60 * 60 * 24 * 1000)
        return diffDay.toInt()
    }

    /**
     * Holds one event name and its parameters; leaving params null logs the event without
     * parameters.
     */
    private class AnalyticsSender(
        var eventName: String,
        var params: Bundle? = null
    ) {
        fun send() {
            FirebaseAnalytics.getInstance(PCApplication.context).logEvent(eventName, params)
        }
    }

}
