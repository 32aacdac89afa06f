package kr.galtatec.penchart

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import apistub.ApiServer
import kr.galtatec.penchart.activity.LoginActivity
import kr.galtatec.penchart.activity.MainActivity
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.RetrofitService
import kr.galtatec.penchart.manager.SessionManager
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import java.lang.reflect.Proxy

/**
 * Base of the job tests: a fresh stand-in server per test, the app pointed at it, and the steps a
 * user takes (launch the app's next screen, idle while the server answers, press dialog buttons).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected lateinit var server: ApiServer
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ApiServer().start()
        System.setProperty("penchart.api", server.url)
        // The app's singletons outlive one test in the same sandbox, as they would not across app starts.
        ApiManager.isV2 = false
        SessionManager.clear()
        SessionManager.user = null
        // FileProvider keeps the paths of the first app's files dirs; each test's app has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun stopServer() {
        // The app's calls still under way answer here, not on the next test's screens.
        val retrofit = Proxy.getInvocationHandler(RetrofitService.api()).let { h -> h.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(h) as Retrofit }
        idle(5000) { (retrofit.callFactory() as OkHttpClient).dispatcher.runningCallsCount() == 0 }
        server.stop()
        System.clearProperty("penchart.api")
        System.clearProperty("penchart.remoteConfig")
    }

    /** The screens on the task, bottom first, driven through their lifecycle as Android would. */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    /** Opens a screen on top: the one below stops, or with CLEAR_TASK every screen below goes. */
    fun <A : Activity> launch(cls: Class<A>, intent: Intent = Intent(app, cls)): A {
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            screens.forEach { it.get().finish() }
        }
        screens.forEach { moveTo(it, Lifecycle.State.CREATED) }
        val controller = Robolectric.buildActivity(cls, intent).setup()
        screens += controller
        idle()
        return controller.get()
    }

    /** Starts the screen the app asked for last, with the app's own intent. */
    fun <A : Activity> next(cls: Class<A>): A {
        val intent = shadowOf(app).nextStartedActivity ?: error("no activity was started")
        assertEquals(cls.name, intent.component?.className)
        return launch(cls, intent)
    }

    fun idle(timeoutMs: Long = 400, done: () -> Boolean = { false }) = Screens.idleUntil(timeoutMs) { settle(); done() }

    /** Finished screens are destroyed, and the top one that is left comes back to the front. */
    private fun settle() {
        screens.filter { it.get().isFinishing }.forEach {
            moveTo(it, Lifecycle.State.DESTROYED)
            screens.remove(it)
        }
        screens.lastOrNull()?.let { moveTo(it, Lifecycle.State.RESUMED) }
    }

    private fun moveTo(controller: ActivityController<out Activity>, target: Lifecycle.State) {
        val state = (controller.get() as ComponentActivity).lifecycle.currentState
        if (state == target || state == Lifecycle.State.DESTROYED) return
        when {
            target == Lifecycle.State.RESUMED && state == Lifecycle.State.CREATED -> controller.restart().resume()
            target == Lifecycle.State.RESUMED && state == Lifecycle.State.STARTED -> controller.resume()
            target == Lifecycle.State.CREATED && state == Lifecycle.State.RESUMED -> controller.pause().stop()
            target == Lifecycle.State.DESTROYED && state == Lifecycle.State.RESUMED -> controller.pause().stop().destroy()
            target == Lifecycle.State.DESTROYED -> controller.stop().destroy()
        }
    }

    /** Turns the device: the top screen is created anew from its saved state, as Android does. */
    fun <A : Activity> rotate(): A {
        val controller = screens.last()
        controller.configurationChange(Configuration(controller.get().resources.configuration).apply {
            orientation = if (orientation == Configuration.ORIENTATION_LANDSCAPE) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
        }).visible()
        idle()
        @Suppress("UNCHECKED_CAST") return controller.get() as A
    }

    /** Waits for the server's answers until [done], failing when it never holds. */
    fun await(timeoutMs: Long = 8000, done: () -> Boolean) = check(idle(timeoutMs, done)) { "condition not met in ${timeoutMs}ms" }

    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Taps the item titled [title] in the AppCompat popup menu that shows last, through its list. */
    fun tapPopupItem(title: String) {
        await { shadowOf(app).latestPopupWindow?.isShowing == true }
        fun listIn(v: View): ListView? = when (v) {
            is ListView -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { listIn(v.getChildAt(it)) }
            else -> null
        }
        val list = listIn(shadowOf(app).latestPopupWindow.contentView) ?: error("no list in the popup")
        val position = (0 until list.adapter.count).firstOrNull { list.adapter.getItem(it).toString().trim() == title }
            ?: error("'$title' not in ${(0 until list.adapter.count).map { list.adapter.getItem(it) }}")
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        idle()
    }

    /** The message of the dialog on top, AppCompat or platform. */
    fun dialogMessage(): String? = latestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { it.isNotEmpty() }

    /** Presses a dialog button (AlertDialog.BUTTON_POSITIVE / NEGATIVE) and lets the app react. */
    fun pressDialogButton(which: Int) {
        val dialog = latestDialog() ?: error("no dialog is showing")
        val button: Button = when (dialog) {
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(which)
            is android.app.AlertDialog -> dialog.getButton(which)
            else -> error("not an alert dialog: $dialog")
        }
        button.performClick()
        idle()
    }

    /** Logs in through the login screen and returns the main screen once it has loaded. */
    fun login(email: String = V1_EMAIL, password: String = V1_PASSWORD): MainActivity {
        val login = launch(LoginActivity::class.java)
        login.binding.inputId.setText(email)
        login.binding.inputPassword.setText(password)
        login.binding.loginButton.performClick()
        await { shadowOf(app).peekNextStartedActivity() != null }
        return next(MainActivity::class.java).also { main ->
            await { main.binding.recyclerView.adapter?.itemCount ?: 0 > 0 }
        }
    }

    companion object {
        const val V1_EMAIL = "v1@penchart.test"
        const val V1_PASSWORD = "penchart1!"
        const val V2_EMAIL = "v2@penchart.test"
        const val V2_PASSWORD = "penchart2!"
        const val READ_EMAIL = "read@penchart.test"
        const val READ_PASSWORD = "penchart3!"
    }
}
