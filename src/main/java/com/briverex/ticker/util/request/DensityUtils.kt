package com.briverex.ticker.util.request

import android.content.res.Resources

object DensityUtils {
    /** dp to px on this screen, rounded: 8 gives 24 on xxhdpi. */
    fun dp(v: Int): Int = (v * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun dpToPx(dp: Int) = dp(dp)
}

fun Int.dpToPx() = DensityUtils.dp(this)
