/*
 * Shows the page named by the "url" extra in a WebView with JavaScript enabled. A Wave animation
 * is attached to the progress bar, and MyWebViewClient receives the same bar. A WebChromeClient
 * copies load progress onto that bar, hiding it at 100 and showing it for any lower value.
 */
package id.onestep.wdusis.activities

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.github.ybq.android.spinkit.SpinKitView
import com.github.ybq.android.spinkit.style.Wave
import id.onestep.wdusis.MyWebViewClient
import id.onestep.wdusis.R

class WebViewActivity : AppCompatActivity() {

    lateinit var url: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        val intentExtra = intent.getStringExtra("url")
        // url is assigned only for a non-null, non-empty extra, and loadUrl at the end reads it.
        if (!intentExtra.isNullOrEmpty()){
            url = intentExtra
        }

        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        val wave = Wave()
        findViewById<SpinKitView>(R.id.progressBar).indeterminateDrawable = wave
        findViewById<WebView>(R.id.webView).webViewClient =
            MyWebViewClient(this, findViewById<SpinKitView>(R.id.progressBar))

        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                findViewById<SpinKitView>(R.id.progressBar).progress = newProgress
                // Example: progress 40 keeps the spinner visible, a later 100 hides it, and a new
                // page load reporting below 100 shows it again.
                if (newProgress == 100) {
                    findViewById<SpinKitView>(R.id.progressBar).visibility = View.GONE

                } else {
                    findViewById<SpinKitView>(R.id.progressBar).visibility = View.VISIBLE
                }
            }
        }
        findViewById<WebView>(R.id.webView).loadUrl(url)
    }
}
