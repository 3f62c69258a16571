/*
 * Covers the window with a growing circle: start finds the view's centre in window coordinates,
 * adds a full-size overlay to the decor view that draws a circle there, and animates the circle's
 * radius over 400 ms. color must be set before start, because start copies it into the paint. When
 * the animation ends the callback runs first and the overlay is removed 500 ms later, so the
 * screen stays covered meanwhile.
 */
package com.briverex.ticker.ui

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.core.animation.doOnEnd
import kotlin.math.hypot

/**
 * Circle in the given colour that grows from the centre of a view until it covers the window,
 * then runs the callback. The overlay is removed shortly after.
 */
class ShowcaseHelper private constructor(private val activity: Activity, private val view: View) {
    private var color = Color.BLACK

    fun color(color: Int) = apply { this.color = color }

    fun start(onEnd: () -> Unit) {
        val root = activity.window.decorView as ViewGroup
        val location = IntArray(2).also { view.getLocationInWindow(it) }
        val cx = location[0] + view.width / 2f
        val cy = location[1] + view.height / 2f
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = color }
        var radius = 0f
        val overlay = object : View(activity) {
            override fun onDraw(canvas: Canvas) = canvas.drawCircle(cx, cy, radius, paint)
        }
        root.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // From any centre inside the window, no point lies farther away than the window diagonal,
        // so a circle of that radius ends up covering everything; a 1080×1920 window gives about
        // 2203 px.
        ValueAnimator.ofFloat(0f, hypot(root.width.toFloat(), root.height.toFloat())).apply {
            duration = 400
            addUpdateListener {
                radius = it.animatedValue as Float
                overlay.invalidate()
            }
            doOnEnd {
                onEnd()
                root.postDelayed({ root.removeView(overlay) }, 500)
            }
            start()
        }
    }

    companion object {
        @JvmStatic
        fun of(activity: Activity, view: View) = ShowcaseHelper(activity, view)
    }
}
