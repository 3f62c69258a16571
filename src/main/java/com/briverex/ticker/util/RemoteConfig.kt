package com.briverex.ticker.util

import androidx.preference.PreferenceManager
import com.blankj.utilcode.util.Utils

/**
 * Online settings of the outer ad, kept in the app preferences; unset means no outer ad.
 */
object RemoteConfig {

    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(Utils.getApp())

    fun getOuterLink(): String? = prefs.getString("outer_link", "")

    fun getIsOuterShow(): Boolean = prefs.getBoolean("outer_show", false)

    fun getOuterImage(): String? = prefs.getString("outer_image", "")
}
