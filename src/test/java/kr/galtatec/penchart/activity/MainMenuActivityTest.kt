package kr.galtatec.penchart.activity

import android.os.Looper
import java.time.Duration
import kr.galtatec.penchart.AppTest
import kr.galtatec.penchart.R
import kr.galtatec.penchart.Screens
import kr.galtatec.penchart.manager.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainMenuActivityTest : AppTest() {

    /** Opens the side menu from the main screen's drawer button and waits for the user to show. */
    private fun openMenu(main: MainActivity): MainMenuActivity {
        main.binding.drawerButton.performClick()
        return next(MainMenuActivity::class.java).also { menu -> await { menu.binding.userName.text.isNotEmpty() } }
    }

    /** Runs the main looper with the clock moving, so the slide-out animation ends. */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun account(email: String) = synchronized(server.store) { server.store.accounts.first { it.email == email } }

    /** Job 7: the user, e-mail, clinic and a registered e-signature (V1 account, certification active). */
    @Test
    fun menuShowsUserClinicAndSignature() {
        val menu = openMenu(login())
        val account = account(V1_EMAIL)

        assertEquals(account.name, menu.binding.userName.text.toString())
        assertEquals(account.email, menu.binding.userEmail.text.toString())
        assertEquals(server.store.clinic.name, menu.binding.hospitalName.text.toString())
        assertEquals("active", account.certificationStatus)
        assertEquals(menu.getString(R.string.has_digital_signature), menu.binding.digitalSignature.text.toString())
        assertEquals(account.name, SessionManager.user?.name)
    }

    /** The V2 account, whose certification is none: the unregistered e-signature state. */
    @Test
    fun menuShowsUnregisteredSignatureOnV2() {
        val menu = openMenu(login(V2_EMAIL, V2_PASSWORD))
        val account = account(V2_EMAIL)

        assertEquals(account.name, menu.binding.userName.text.toString())
        assertEquals(account.email, menu.binding.userEmail.text.toString())
        assertEquals("none", account.certificationStatus)
        assertEquals(menu.getString(R.string.has_not_digital_signature), menu.binding.digitalSignature.text.toString())
    }

    /** The e-signature help page opens over the menu (its web page loads the help address) and its close button closes it. */
    @Test
    fun signatureHelpOpensAndCloses() {
        val menu = openMenu(login())
        menu.binding.digitalSignature.performClick()
        val help = next(ESignatureHelpActivity::class.java)

        assertTrue(help.binding.digitalSignatureHelp.isShown)
        assertEquals("https://assets.vendor.example/certifications.html", shadowOf(help.binding.digitalSignatureHelp).lastLoadedUrl)
        assertFalse(menu.isFinishing)
        help.binding.closeButton.performClick()
        assertTrue(help.isFinishing)
    }

    /** The chart samples: the menu closes and the sample browser opens with the clinic's samples. */
    @Test
    fun chartSamplesOpenFromMenu() {
        val menu = openMenu(login())
        menu.binding.goChartSample.performClick()
        assertTrue(menu.isFinishing)

        val samples = next(ChartSampleActivity::class.java)
        val topLevel = synchronized(server.store) {
            val root = server.store.rootOf(null)
            server.store.children(root.id).map { it.name }
        }
        await { topLevel.all { name -> Screens.texts(samples.window.decorView).contains(name) } }
        assertEquals(samples.getString(R.string.chart_sample), samples.binding.navigationTitle.text.toString())
    }

    /** Closing: the close button, the dim background and back each slide the menu out and finish it. */
    @Test
    fun menuClosesByButtonBackgroundAndBack() {
        val main = login()
        val closes = listOf<(MainMenuActivity) -> Unit>(
            { it.binding.closeButton.performClick() },
            { it.binding.mainMenuBackground.performClick() },
            { it.onBackPressed() },
        )
        closes.forEach { close ->
            val menu = openMenu(main)
            idleFor(500)
            close(menu)
            assertFalse(menu.isFinishing)
            idleFor(1000)
            assertTrue(menu.isFinishing)
        }
    }
}
