// Stand-in for com.github.ybq:Android-SpinKit (see SpinKitView): a wave of five bars.
package com.github.ybq.android.spinkit.style

import android.graphics.Canvas
import com.github.ybq.android.spinkit.sprite.Sprite

class Wave : Sprite() {
    override fun draw(canvas: Canvas) {
        val width = bounds.width() / 5f
        for (i in 0 until 5) {
            // the middle bar is the tallest
            val height = bounds.height() * (1f - 0.2f * Math.abs(i - 2))
            val top = bounds.top + (bounds.height() - height) / 2
            val left = bounds.left + i * width
            canvas.drawRect(left + width * 0.1f, top, left + width * 0.9f, top + height, paint)
        }
    }
}
