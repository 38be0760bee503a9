/*
 * Checks where the splash screen leads. With no stored token it opens LoginActivity, and with a
 * token whose profile has a remember token it opens MainActivity. A token whose profile has none
 * goes back to LoginActivity. screenAfterSplash runs the main looper until the splash asks for its
 * next activity, which covers its delay and any request it makes.
 */
package id.onestep.wdusis

import id.onestep.wdusis.activities.LoginActivity
import id.onestep.wdusis.activities.MainActivity
import id.onestep.wdusis.activities.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun server() {
        TestApi.server
    }

    private fun screenAfterSplash(): String {
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        val application = shadowOf(RuntimeEnvironment.getApplication())
        // peek leaves the started intent in place, so nextStarted can still take it on the next
        // line.
        TestApi.waitFor { application.peekNextStartedActivity() != null }
        return TestApi.nextStarted().component!!.className
    }

    @Test
    fun withoutATokenOpensLogin() {
        assertEquals(LoginActivity::class.java.name, screenAfterSplash())
    }

    @Test
    fun aTokenWithARememberTokenOpensMain() {
        TestApi.session()
        assertEquals(MainActivity::class.java.name, screenAfterSplash())
    }

    @Test
    fun aTokenWhoseProfileHasNoRememberTokenOpensLogin() {
        // This stores a real token for a second user without any remember token; the splash must
        // still send this user to login.
        SharedPreference(RuntimeEnvironment.getApplication())
            .save("ACCESS_TOKEN", TestApi.login("sari@example.com", "sandi123"))
        assertEquals(LoginActivity::class.java.name, screenAfterSplash())
    }
}
