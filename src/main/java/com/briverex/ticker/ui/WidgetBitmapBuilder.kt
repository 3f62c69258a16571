/*
 * Draws one anti-aliased rounded rectangle filling a new ARGB bitmap of the given size. Colour and
 * dp radius must be set before build, which reads them then. With no colour set the fill is 0, so
 * the bitmap stays fully transparent.
 */
package com.briverex.ticker.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.briverex.ticker.util.request.DensityUtils

/**
 * Plain rounded-rectangle background bitmap of a widget.
 */
class WidgetBitmapBuilder(private val width: Int, private val height: Int) {
    private var cornerRadius = 0f
    private var backgroundColor = 0

    /** In dp, as Widget.bgRadius is stored. */
    fun setCornerRadius(radius: Int) { cornerRadius = DensityUtils.dpToPx(radius).toFloat() }

    fun setBackgroundColor(color: Int) { backgroundColor = color }

    fun build(): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = backgroundColor }
        Canvas(bitmap).drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, paint)
        return bitmap
    }
}
