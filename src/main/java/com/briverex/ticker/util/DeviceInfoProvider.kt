/*
 * Gathers device model, OS release, app version name and one stored preference string into a
 * DeviceInfo, read fresh on each call.
 */
package com.briverex.ticker.util

import android.content.Context
import android.os.Build
import androidx.preference.PreferenceManager

/**
 * What UserApi.bindDevice registers with the account.
 */
data class DeviceInfo(val model: String, val osVersion: String, val appVersion: String?, val oaid: String?)

object DeviceInfoProvider {

    /**
     * versionName may be null, and the preference string stays null until something stores it.
     */
    fun getDeviceInfo(context: Context) = DeviceInfo(
        Build.MODEL,
        Build.VERSION.RELEASE,
        context.packageManager.getPackageInfo(context.packageName, 0).versionName,
        PreferenceManager.getDefaultSharedPreferences(context).getString("ub1xaiS8pee7", null)
    )
}
