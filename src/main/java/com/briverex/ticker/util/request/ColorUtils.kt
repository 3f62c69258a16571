package com.briverex.ticker.util.request

import android.graphics.Color

object ColorUtils {
    /**
     * Mixes the colour towards white, by 1 - 1/factor (2 gives halfway); the result is opaque.
     */
    fun blend(color: Int, factor: Float): Int =
        androidx.core.graphics.ColorUtils.blendARGB(color, Color.WHITE, 1 - 1 / factor) or Color.BLACK
}

/** Replaces the alpha byte, 0..255. */
fun Int.withAlpha(alpha: Int) = (this and 0xFFFFFF) or (alpha shl 24)

/** Scales the HSV value: 0.8 gives a darker shade. */
fun Int.adjustBrightness(factor: Float): Int {
    val hsv = FloatArray(3)
    Color.colorToHSV(this, hsv)
    hsv[2] = (hsv[2] * factor).coerceIn(0f, 1f)
    return Color.HSVToColor(Color.alpha(this), hsv)
}

fun Int.alphaOf() = Color.alpha(this)
