package id.onestep.wdusis

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.github.ybq.android.spinkit.SpinKitView

/**
 * Keeps the pages that the form opens inside the WebView (a set client loads links itself), and
 * shows the spinner while a page loads.
 */
class MyWebViewClient(val context: Context, val spinner: SpinKitView) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        spinner.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView, url: String?) {
        spinner.visibility = View.GONE
    }
}
