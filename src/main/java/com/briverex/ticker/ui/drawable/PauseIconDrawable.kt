/*
 * Draws an icon that blends between two shapes by progress. Each draw rebuilds a path of two
 * closed quads whose corners are interpolated between the PAUSE and PLAY tables. animateTo drives
 * progress with a 250 ms animator, or sets it at once. A new request cancels the running animator
 * and starts from the current progress, so reversing midway stays continuous.
 */
package com.briverex.ticker.ui.drawable

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Pause icon (two bars) that morphs into a play triangle and back.
 */
class PauseIconDrawable(context: Context) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val path = Path()
    /**
     * Intrinsic size is 24 dp in pixels, e.g. 72 at density 3.
     */
    private val size = (24 * context.resources.displayMetrics.density).toInt()
    // 0 = pause, 1 = play
    private var progress = 0f
    private var animator: ValueAnimator? = null

    fun animateToPlay(animate: Boolean) = animateTo(1f, animate)

    fun animateToPause(animate: Boolean) = animateTo(0f, animate)

    private fun animateTo(target: Float, animate: Boolean) {
        animator?.cancel()
        if (!animate) {
            progress = target
            invalidateSelf()
            return
        }
        animator = ValueAnimator.ofFloat(progress, target).apply {
            duration = 250
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidateSelf()
            }
            start()
        }
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        // The icon occupies a centred square that is 60% of the shorter side; 100×80 bounds give s
        // = 48.
        val s = minOf(b.width(), b.height()) * 0.6f
        val left = b.exactCenterX() - s / 2
        val top = b.exactCenterY() - s / 2
        path.reset()
        // Each bar is a quad; at play they form the two halves of the triangle.
        for (quad in 0..1) {
            for (p in 0..3) {
                // The tables hold two quads of four corners each, x then y, as fractions of s, so
                // quad 1, corner 2 reads indices 12 and 13.
                val i = (quad * 4 + p) * 2
                // Linear blend: a start of 0.35 and an end of 0.5 at progress 0.5 give 0.425 of s.
                val x = left + s * (PAUSE[i] + (PLAY[i] - PAUSE[i]) * progress)
                val y = top + s * (PAUSE[i + 1] + (PLAY[i + 1] - PAUSE[i + 1]) * progress)
                if (p == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            path.close()
        }
        canvas.drawPath(path, paint)
    }

    override fun getIntrinsicWidth() = size

    override fun getIntrinsicHeight() = size

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    companion object {
        private val PAUSE = floatArrayOf(0f, 0f, .35f, 0f, .35f, 1f, 0f, 1f, .65f, 0f, 1f, 0f, 1f, 1f, .65f, 1f)
        private val PLAY = floatArrayOf(0f, 0f, .5f, .25f, .5f, .75f, 0f, 1f, .5f, .25f, 1f, .5f, 1f, .5f, .5f, .75f)
    }
}
