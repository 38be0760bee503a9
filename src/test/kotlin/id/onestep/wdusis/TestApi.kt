package id.onestep.wdusis

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import id.onestep.wdusis.activities.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The API stand-in that the tests talk to, started once and set as the app's API URL. */
object TestApi {
    private val dataFile = File("stubs/api-server/sample-data.json")
    private var port = 0
    var server: ApiServer = start()

    private fun start(): ApiServer {
        val server = ApiServer(dataFile, port).start()
        port = server.url.substringAfterLast(":").substringBefore("/").toInt()
        System.setProperty("wdusis.api.url", server.url)
        return server
    }

    /** Runs block while nothing listens at the API's address. */
    fun offline(block: () -> Unit) {
        server.stop()
        try {
            block()
        } finally {
            server = start()
        }
    }

    /** Logs in over HTTP and returns the stored form of the token, "Bearer <token>". */
    fun login(email: String = "budi@example.com", password: String = "rahasia"): String {
        val body = post("login", "email=$email&password=$password")
        return "Bearer " + Regex("\"token\":\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    /** Stores a logged-in session of the sample's first user, as LoginActivity does. */
    fun session(): String {
        val token = login()
        val prefs = SharedPreference(RuntimeEnvironment.getApplication())
        prefs.save("ACCESS_TOKEN", token)
        prefs.save("REMEMBER_TOKEN", "rt-budi-1")
        return token
    }

    /** The intent of the activity that the app asked to start last. */
    fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun get(path: String, token: String): Int {
        val connection = URL(server.url + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", token)
        return connection.responseCode
    }

    private fun post(path: String, form: String): String {
        val connection = URL(server.url + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(form.toByteArray()) }
        return connection.inputStream.reader().readText()
    }

    /** MainActivity once Home's two requests have answered, so that another screen can take its place. */
    fun main(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor {
            main.findViewById<TextView>(R.id.txtDataFromProgress).text.isNotEmpty() &&
                main.findViewById<TextView>(R.id.txtName).text.isNotEmpty()
        }
        return main
    }

    /** The rows that a list shows once its adapter is set and it is laid out. */
    fun rows(list: RecyclerView): List<View> {
        waitFor { list.adapter != null }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Runs the main looper until condition holds, while the app's requests are answered. */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
        }
    }
}
