package com.briverex.ticker.util

import android.graphics.Typeface
import com.blankj.utilcode.util.Utils

/**
 * Typefaces from the assets, each loaded once. A missing asset gives the default typeface.
 */
object FontLoader {
    private val cache = HashMap<String, Typeface>()

    @JvmStatic
    fun getInstance() = this

    fun getTypeface(assetPath: String): Typeface = cache.getOrPut(assetPath) {
        runCatching { Typeface.createFromAsset(Utils.getApp().assets, assetPath) }.getOrDefault(Typeface.DEFAULT)
    }
}
