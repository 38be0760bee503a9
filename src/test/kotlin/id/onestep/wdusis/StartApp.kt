package id.onestep.wdusis

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apiserver.ApiServer
import com.google.android.material.textfield.TextInputLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The start (not a test): Robolectric hosts the app as Android would. It starts the API stand-in
 * on 127.0.0.1 with the sample data, or the file given as -Ddata=<file>, points the app's API
 * setting at it, launches the manifest's launcher activity, follows the activities that the app
 * opens, and prints the screen that it reaches.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = ApiServer(File(System.getProperty("data", "stubs/api-server/sample-data.json")), 0).start()
        System.setProperty("wdusis.api.url", server.url)
        val application = shadowOf(RuntimeEnvironment.getApplication())
        var intent = RuntimeEnvironment.getApplication().packageManager
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().packageName)
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            // the splash screen opens the next one after 2 s; the others after the server answers
            val deadline = System.currentTimeMillis() + 5000
            while (application.peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            intent = application.nextStartedActivity
        }
        println("Screen: ${activity!!.javaClass.simpleName}")
        printTexts(activity.window.decorView)
        server.stop()
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        val text = when (view) {
            is TextInputLayout -> view.hint
            is TextView -> view.text
            else -> null
        }
        if (!text.isNullOrEmpty()) println("  ${view.javaClass.simpleName}: $text")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
