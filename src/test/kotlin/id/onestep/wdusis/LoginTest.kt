/*
 * Drives LoginActivity against the local API server by typing credentials and clicking login. It
 * then checks the stored tokens, the toast and the activity the app asks to start. waitFor runs
 * the main looper, where the app's API callbacks arrive, until the expected effect shows.
 */
package id.onestep.wdusis

import org.robolectric.RuntimeEnvironment
import com.google.android.material.textfield.TextInputEditText
import id.onestep.wdusis.activities.LoginActivity
import id.onestep.wdusis.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val prefs = SharedPreference(RuntimeEnvironment.getApplication())

    @Before
    fun server() {
        // Touching server forces TestApi's one-time start, which also points wdusis.api.url at
        // that server.
        TestApi.server
    }

    private fun login(email: String, password: String): LoginActivity {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<TextInputEditText>(R.id.etEmail).setText(email)
        activity.findViewById<TextInputEditText>(R.id.etPassword).setText(password)
        activity.findViewById<android.view.View>(R.id.btnLogin).performClick()
        return activity
    }

    @Test
    fun rightPasswordStoresTheTokensAndOpensMain() {
        val activity = login("budi@example.com", "rahasia")
        // The remember token is the value the assertions wait on; the access token is checked only
        // for its "Bearer " prefix because its value comes from the server.
        TestApi.waitFor { prefs.getValueString("REMEMBER_TOKEN") != null }
        assert(prefs.getValueString("ACCESS_TOKEN")!!.startsWith("Bearer "))
        assertEquals("rt-budi-1", prefs.getValueString("REMEMBER_TOKEN"))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val activity = login("budi@example.com", "salah")
        TestApi.waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("Email atau password salah", ShadowToast.getTextOfLatestToast())
        // A rejected login still asks to start an activity, and that activity is LoginActivity
        // itself; no access token is stored.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(null, prefs.getValueString("ACCESS_TOKEN"))
    }

    @Test
    fun unreachableServerShowsTheError() {
        TestApi.offline {
            login("budi@example.com", "rahasia")
            TestApi.waitFor { ShadowToast.getLatestToast() != null }
        }
        // The toast carries the connection failure's text, which names the server's loopback
        // address.
        assert(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"))
    }
}
