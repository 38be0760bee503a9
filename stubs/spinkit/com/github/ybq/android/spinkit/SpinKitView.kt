// Stand-in for com.github.ybq:Android-SpinKit, which no registry here serves: only what the app
// calls. The loading spinner that the layouts inflate; the app sets a Wave as its drawable.
package com.github.ybq.android.spinkit

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class SpinKitView(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs) {
    init {
        isIndeterminate = true
    }
}
