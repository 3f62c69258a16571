package com.briverex.ticker.ui.progress

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import kotlin.math.min

/**
 * Draws a rounded background with a progress ring. The ring starts at 12 o'clock plus the start
 * offset and runs clockwise over the progress, its colour going from the gradient start to end.
 */
class ProgressBitmapBuilder(private val width: Int, private val height: Int) {
    private var backgroundColor = 0
    private var cornerRadius = 0f
    private var ringWidth = 0.4f
    private var ringScale = 1f
    private var startOffset = 0f
    private var progress = 0f
    private var startColor = 0
    private var endColor = 0
    private var antiAlias = false

    fun setBackgroundColor(color: Int) { backgroundColor = color }

    /** In px. */
    fun setCornerRadius(radius: Number) { cornerRadius = radius.toFloat() }

    /** Stroke width as a part of the ring radius, e.g. 0.4. */
    fun setRingWidth(width: Float) { ringWidth = width }

    fun setRingScale(scale: Float) { ringScale = scale }

    /** 0..1 of a turn. */
    fun setStartOffset(offset: Float) { startOffset = offset }

    /** 0..1. */
    fun setProgress(progress: Float) { this.progress = progress }

    fun setGradient(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
    }

    fun setAntiAlias(antiAlias: Boolean) { this.antiAlias = antiAlias }

    fun build(): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint().apply { isAntiAlias = antiAlias; color = backgroundColor }
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, paint)

        // The ring fills 70% of the shorter side; the stroke is drawn inside that circle.
        val cx = width / 2f
        val cy = height / 2f
        val radius = min(width, height) * 0.35f * ringScale
        val stroke = radius * ringWidth / 2
        val r = radius - stroke / 2
        val oval = RectF(cx - r, cy - r, cx + r, cy + r)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        paint.strokeCap = Paint.Cap.ROUND
        // The track uses the background colour once more, so it shows a little darker.
        canvas.drawArc(oval, 0f, 360f, false, paint)

        paint.color = endColor
        paint.shader = SweepGradient(
            cx, cy, intArrayOf(startColor, endColor),
            floatArrayOf(startOffset, min(1f, startOffset + progress))
        ).apply { setLocalMatrix(Matrix().apply { setRotate(-90f, cx, cy) }) }
        canvas.drawArc(oval, -90f + startOffset * 360, progress * 360, false, paint)
        return bitmap
    }
}
