package kr.galtatec.penchart.activity

import kr.galtatec.penchart.AppTest
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginActivityTest : AppTest() {

    @Test
    fun loginWithSeededAccountReachesMain() {
        val login = launch(LoginActivity::class.java)
        assertTrue(login.binding.loginButton.isShown)

        val main = login(V1_EMAIL, V1_PASSWORD)

        assertFalse(ApiManager.isV2)
        assertEquals(V1_EMAIL, SessionManager.getLoginId())
        assertTrue(main.binding.recyclerView.adapter!!.itemCount > 0)
    }
}
