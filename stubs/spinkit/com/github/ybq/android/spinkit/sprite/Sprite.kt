// Stand-in for com.github.ybq:Android-SpinKit (see SpinKitView): the base of its spinner drawables.
package com.github.ybq.android.spinkit.sprite

import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * This stub has no animation, unlike SpinKit's Sprite, which implements Animatable.
 */
abstract class Sprite : Drawable() {
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1565C0.toInt() }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Drawable")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
