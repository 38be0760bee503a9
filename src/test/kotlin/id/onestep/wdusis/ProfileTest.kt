/*
 * Tests logout from the profile screen. With the server reachable, logout clears the access token,
 * shows the server's message, opens LoginActivity, and the server then rejects the old token. The
 * same ending must happen when the profile screen is left before the answer arrives. Offline, the
 * error is shown and the session is kept.
 */
package id.onestep.wdusis

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import id.onestep.wdusis.activities.LoginActivity
import id.onestep.wdusis.activities.MainActivity
import id.onestep.wdusis.fragments.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val prefs = SharedPreference(RuntimeEnvironment.getApplication())

    private fun profile(): MainActivity {
        val main = TestApi.main()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_profile
        // Waiting for the email means the profile request has answered before any test clicks
        // logout.
        TestApi.waitFor {
            main.supportFragmentManager.findFragmentById(R.id.container) is ProfileFragment &&
                main.findViewById<TextView>(R.id.txtEmail).text.isNotEmpty()
        }
        return main
    }

    @Test
    fun logoutEndsTheTokenAndOpensLogin() {
        val token = TestApi.session()
        val main = profile()
        assertEquals("Budi Santoso", main.findViewById<TextView>(R.id.txtName).text.toString())
        assertEquals("budi@example.com", main.findViewById<TextView>(R.id.txtEmail).text.toString())
        main.findViewById<View>(R.id.btnLogout).performClick()
        // The activity finishing is the sign that the logout answer has been handled.
        TestApi.waitFor { main.isFinishing }
        assertEquals(null, prefs.getValueString("ACCESS_TOKEN"))
        assertEquals("Berhasil keluar", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, TestApi.nextStarted().component!!.className)
        // This asks the server directly: the old token now gets 401, so logout ended it on the
        // server as well.
        assertEquals(401, TestApi.get("profile", token))
    }

    @Test
    fun logoutAnsweredAfterTheProfileWasLeft() {
        TestApi.session()
        val main = profile()
        main.findViewById<View>(R.id.btnLogout).performClick()
        // Switching to home right after the click, with the transaction executed at once, removes
        // the profile fragment before the logout answer arrives. The activity must still finish
        // and open login.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_home
        main.supportFragmentManager.executePendingTransactions()
        TestApi.waitFor { main.isFinishing }
        assertEquals(LoginActivity::class.java.name, TestApi.nextStarted().component!!.className)
    }

    @Test
    fun logoutWithoutAConnectionShowsTheErrorAndKeepsTheSession() {
        val token = TestApi.session()
        val main = profile()
        TestApi.offline {
            main.findViewById<View>(R.id.btnLogout).performClick()
            TestApi.waitFor { ShadowToast.getLatestToast() != null }
        }
        // The toast carries the connection failure, whose text names the loopback address.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"))
        assertFalse(main.isFinishing)
        // The stored token is still the one from session(), untouched by the failed logout.
        assertEquals(token, prefs.getValueString("ACCESS_TOKEN"))
    }
}
