/*
 * Tests how the app's session reacts to write authority, token expiry, refresh failure, server
 * errors and logout, run against the test server. Each test logs in and then works a screen. It
 * checks the app-side state held in SessionManager, CodeDataManager and ApiManager. It checks the
 * server side through server.requests, the log of calls served, and server.store, the tokens and
 * data the server holds.
 */
package kr.galtatec.penchart.manager

import androidx.appcompat.app.AlertDialog
import kr.galtatec.penchart.AppTest
import kr.galtatec.penchart.R
import kr.galtatec.penchart.activity.CustomerDetailActivity
import kr.galtatec.penchart.activity.LoginActivity
import kr.galtatec.penchart.activity.MainMenuActivity
import kr.galtatec.penchart.model.Customer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SessionTest : AppTest() {

    @Test
    fun userWithoutWriteAuthorityIsLoggedOut() {
        val main = login(READ_EMAIL, READ_PASSWORD)
        // The authority check shows its message in a dialog, so the test waits for that dialog
        // before asserting.
        await { dialogMessage() != null }

        assertEquals(main.getString(R.string.no_penchart_auth_message), dialogMessage())
        // The access token is already cleared while the dialog shows; pressing OK then leads to
        // the login screen.
        assertNull(SessionManager.accessToken)
        pressDialogButton(AlertDialog.BUTTON_POSITIVE)
        next(LoginActivity::class.java)
    }

    @Test
    fun clinicTimeUnitBuildsVisitTimesAndDurations() {
        login()
        await { CodeDataManager.visitTimes != null }

        val times = CodeDataManager.visitTimes!!.map { it.first }
        // Visit times run from 06:00 to 23:00 in steps of 30 minutes, which gives (23 - 6) * 2 + 1
        // = 35 entries.
        assertEquals("06:00", times.first())
        assertEquals("06:30", times[1])
        assertEquals("23:00", times.last())
        assertEquals(35, times.size)
        // The second value of each pair must be a whole number of minutes in milliseconds.
        assertTrue(CodeDataManager.visitTimes!!.all { it.second.toLong() % 60_000 == 0L })
        // Appointment lengths are multiples of 30 minutes, from 30 to 300, which makes ten
        // entries.
        assertEquals(listOf(30, 60, 90, 120, 150, 180, 210, 240, 270, 300), CodeDataManager.appointmentTimeUnits)
    }

    @Test
    fun expiredTokenIsRefreshedAndTheRequestReplayed() {
        val main = login()
        val oldToken = SessionManager.accessToken
        // Only access tokens are expired, so the refresh token still works. Clearing the log makes
        // the counts below start from this refresh.
        server.expireAccessTokens()
        server.requests.clear()

        main.binding.refreshButton.performClick()
        // The loading closes when the replayed request has answered.
        await { server.requests.count { it == "GET /v1/appointments/list/app" } == 2 && latestDialog() == null }

        // The appointment list is requested twice: the first call gets a 401, the token is
        // refreshed, and then the same call is replayed.
        assertTrue(server.requests.contains("POST /v1/users/refresh"))
        assertTrue(oldToken != SessionManager.accessToken)
        assertFalse(server.store.tokens[SessionManager.accessToken]!!.expired)
        assertTrue(main.binding.recyclerView.adapter!!.itemCount > 0)
        assertNull(latestDialog())
    }

    @Test
    fun failedRefreshEndsTheSession() {
        val main = login()
        // Expiring every token, refresh tokens included, makes the refresh fail as well, so the
        // session ends.
        server.store.tokens.values.forEach { it.expired = true }

        main.binding.refreshButton.performClick()
        await { dialogMessage() != null }

        assertEquals(main.getString(R.string.network_401_message), dialogMessage())
        assertNull(SessionManager.accessToken)
        // The refresh token is dropped too, but the login id is kept for the next sign-in.
        assertNull(SessionManager.getRefreshToken())
        assertEquals(V1_EMAIL, SessionManager.getLoginId())
        pressDialogButton(AlertDialog.BUTTON_POSITIVE)
        next(LoginActivity::class.java)
    }

    @Test
    fun serverErrorsAreToastedWithTheirCode() {
        val main = login()
        // No customer has id 9999, so loading the detail fails on the server.
        launch(CustomerDetailActivity::class.java, CustomerDetailActivity.newInstance(main, Customer(id = 9999)))
        await { latestToast()?.startsWith("[") == true }

        // The toast shows the error code in brackets, followed by the localized message.
        assertTrue(latestToast()!!.endsWith("] " + main.getString(R.string.customer_not_found)))
    }

    @Test
    fun logoutFromTheSideMenuReturnsToLogin() {
        val main = login(V2_EMAIL, V2_PASSWORD)
        main.binding.drawerButton.performClick()
        val menu = next(MainMenuActivity::class.java)

        // Logout first asks for confirmation in a dialog.
        menu.binding.logoutButton.performClick()
        assertEquals(menu.getString(R.string.logout_confirm_message), dialogMessage())
        pressDialogButton(AlertDialog.BUTTON_POSITIVE)

        next(LoginActivity::class.java)
        // Logout resets the V2 flag and clears the token, the login id and auto-login.
        assertFalse(ApiManager.isV2)
        assertNull(SessionManager.accessToken)
        assertNull(SessionManager.getLoginId())
        assertFalse(SessionManager.isAutoLogin())
    }
}
