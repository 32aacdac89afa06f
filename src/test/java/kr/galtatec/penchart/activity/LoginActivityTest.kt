/*
 * Exercises the login screen against the stub server. It covers refused logins, the V1 and V2
 * accounts, auto-login with the stored refresh token, the support mail link, and update prompts
 * driven by a remote config file. publishRemoteConfig must run before launch so that LoginActivity
 * reads the versions it wrote. ApiManager and SessionManager state carries over between launches
 * within one test, so the auto-login test sets isV2 back to false to start the relaunch on V1.
 */
package kr.galtatec.penchart.activity

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import kr.galtatec.penchart.AppTest
import kr.galtatec.penchart.R
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class LoginActivityTest : AppTest() {

    /**
     * Each call writes a new temp file with aos_min_version and aos_latest_version and repoints
     * the system property at it, so the latest call wins.
     */
    private fun publishRemoteConfig(minVersion: String, latestVersion: String) {
        val file = File.createTempFile("remote-config", ".properties")
        file.writeText("aos_min_version=$minVersion\naos_latest_version=$latestVersion\n")
        System.setProperty("penchart.remoteConfig", file.path)
    }

    @Test
    fun loginWithSeededAccountReachesMain() {
        val login = launch(LoginActivity::class.java)
        assertTrue(login.binding.loginButton.isShown)

        val main = login(V1_EMAIL, V1_PASSWORD)

        // The V1 account stays on V1, and auto-login stays off because the checkbox was never
        // touched.
        assertFalse(ApiManager.isV2)
        assertEquals(V1_EMAIL, SessionManager.getLoginId())
        assertFalse(SessionManager.isAutoLogin())
        // Both tokens kept by the session must be keys the stub server issued.
        assertTrue(server.store.tokens.keys.contains(SessionManager.accessToken))
        assertTrue(server.store.tokens.keys.contains(SessionManager.getRefreshToken()))
        assertTrue(main.binding.recyclerView.adapter!!.itemCount > 0)
    }

    @Test
    fun emptyFieldsAndServerErrorsAreToasted() {
        val login = launch(LoginActivity::class.java)
        // Empty email is reported first, and empty password only once the email is filled in.
        login.binding.loginButton.performClick()
        assertEquals(login.getString(R.string.empty_input_email), latestToast())

        login.binding.inputId.setText(V1_EMAIL)
        login.binding.loginButton.performClick()
        assertEquals(login.getString(R.string.empty_input_password), latestToast())

        login.binding.inputPassword.setText("wrong")
        login.binding.loginButton.performClick()
        // The wrong password is refused by the server, so its toast arrives later and needs await.
        // No activity starts and no access token is kept.
        await { latestToast() == login.getString(R.string.login_incorrect_message) }
        assertEquals(login.getString(R.string.login_incorrect_message), latestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        assertNull(SessionManager.accessToken)
    }

    @Test
    fun v2AccountSwitchesToV2AndLogsIn() {
        val main = login(V2_EMAIL, V2_PASSWORD)

        assertTrue(ApiManager.isV2)
        assertTrue(main.binding.recyclerView.adapter!!.itemCount > 0)
    }

    @Test
    fun autoLoginCheckboxIsKeptAndLogsInWithRefreshToken() {
        val login = launch(LoginActivity::class.java)
        login.binding.autoLoginCheckBox.performClick()
        // Tapping the checkbox selects it and shows an explanatory dialog, which is confirmed
        // before the credentials are entered.
        assertTrue(login.binding.autoLoginCheckBox.isSelected)
        assertEquals(login.getString(R.string.message_auto_login), dialogMessage())
        pressDialogButton(AlertDialog.BUTTON_POSITIVE)
        login.binding.inputId.setText(V2_EMAIL)
        login.binding.inputPassword.setText(V2_PASSWORD)
        login.binding.loginButton.performClick()
        // Login finishes asynchronously, so the test waits until an activity has been started
        // before taking it.
        await { shadowOf(app).peekNextStartedActivity() != null }
        next(MainActivity::class.java)
        assertTrue(SessionManager.isAutoLogin())
        val refreshToken = SessionManager.getRefreshToken()

        // The next start begins on V1 again; the legacy base sends the V2 account to V2.
        ApiManager.isV2 = false
        val relaunched = launch(LoginActivity::class.java)
        // The relaunch restores the checkbox and the last id, then logs in by itself. The new
        // refresh token differs from the old one, and only one activity is started.
        assertTrue(relaunched.binding.autoLoginCheckBox.isSelected)
        assertEquals(V2_EMAIL, relaunched.binding.inputId.text)
        await { shadowOf(app).peekNextStartedActivity() != null }
        next(MainActivity::class.java)
        assertTrue(ApiManager.isV2)
        assertTrue(refreshToken != SessionManager.getRefreshToken())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun supportMailOpensAChooserWithTheAddress() {
        val login = launch(LoginActivity::class.java)
        login.binding.textCs.performClick()

        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the mail intent in EXTRA_INTENT, and that intent's data is the mailto
        // URI for cs_mail.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:${login.getString(R.string.cs_mail)}", mail.dataString)
    }

    @Test
    fun forcedUpdateBlocksTheFormAndOpensTheStore() {
        publishRemoteConfig("1.5.0", "1.5.0")
        val login = launch(LoginActivity::class.java)

        assertEquals(login.getString(R.string.force_update_popup_message), dialogMessage())
        pressDialogButton(AlertDialog.BUTTON_POSITIVE)
        // Confirming the forced prompt opens the store with an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        // The prompt comes back, and the form stays empty.
        assertEquals(login.getString(R.string.force_update_popup_message), dialogMessage())
        assertEquals("", login.binding.textCs.text.toString())
    }

    @Test
    fun versionRulesPickThePrompt() {
        // (min, latest) -> the message shown, or null when the form comes up at once.
        val cases = listOf(
            ("1.4.2" to "1.4.2") to null,
            ("1.4" to "1.4.10") to R.string.latest_update_popup_message,
            ("1.4.1" to "1.4.2.1") to R.string.latest_update_popup_message,
            ("1.10.0" to "1.10.0") to R.string.force_update_popup_message,
            ("0.9" to "1.3.9") to null,
        )
        cases.forEach { (versions, expected) ->
            publishRemoteConfig(versions.first, versions.second)
            val login = launch(LoginActivity::class.java)
            // The version pair is the failure message. Dismissing the dialog and finishing the
            // activity stop one launch's dialog from being read by the next case.
            assertEquals("$versions", expected?.let { login.getString(it) }, dialogMessage())
            latestDialog()?.dismiss()
            login.finish()
        }
    }

    @Test
    fun optionalUpdateGoesOnAndAFailedFetchGoesOnOnce() {
        // Logging in and switching on auto-login leaves a stored refresh token, so the later
        // launches move on to main without any typing.
        login(V1_EMAIL, V1_PASSWORD)
        SessionManager.setAutoLogin(true)

        publishRemoteConfig("1.4.2", "1.4.3")
        val login = launch(LoginActivity::class.java)
        // Declining the optional update lets auto-login go on, and the form is still set up, since
        // textCs gets its text.
        pressDialogButton(AlertDialog.BUTTON_NEGATIVE)
        await { shadowOf(app).peekNextStartedActivity() != null }
        next(MainActivity::class.java)
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(login.binding.textCs.text.isNotEmpty())

        // A config path that cannot exist makes the fetch fail, and the launch still moves on to
        // main.
        System.setProperty("penchart.remoteConfig", "/nonexistent/remote-config.properties")
        server.requests.clear()
        launch(LoginActivity::class.java)
        await { shadowOf(app).peekNextStartedActivity() != null }
        // The extra idle gives any repeated attempt time to reach the server before the count,
        // which must be exactly one refresh request.
        idle(1000)
        next(MainActivity::class.java)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(1, server.requests.count { it == "POST /v1/users/refresh" })
    }
}
