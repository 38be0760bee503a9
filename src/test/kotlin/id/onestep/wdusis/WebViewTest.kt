/*
 * Checks that WebViewActivity loads the URL passed as the url extra, turns JavaScript on, installs
 * MyWebViewClient, and lets the chrome client's progress drive the spinner.
 */
package id.onestep.wdusis

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.github.ybq.android.spinkit.SpinKitView
import id.onestep.wdusis.activities.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    @Test
    fun loadsTheFormWithJavaScriptAndFollowsItsProgress() {
        val url = "https://portal.example/form/u/posyandu?u=enum&token=rt-budi-1&device=mobile"
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("url", url)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        val spinner = activity.findViewById<SpinKitView>(R.id.progressBar)
        // Robolectric's WebView shadow records the last loadUrl call instead of fetching the page.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)

        assertTrue(shadowOf(webView).webViewClient is MyWebViewClient)
        // Progress values go straight to the chrome client: at 40 the spinner shows, and at 100 it
        // hides.
        shadowOf(webView).webChromeClient!!.onProgressChanged(webView, 40)
        assertEquals(View.VISIBLE, spinner.visibility)
        shadowOf(webView).webChromeClient!!.onProgressChanged(webView, 100)
        assertEquals(View.GONE, spinner.visibility)
    }
}
