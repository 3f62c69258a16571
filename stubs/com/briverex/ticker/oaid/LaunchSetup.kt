// Stand-in for the device's advertising-id (OAID) SDK: reports a random id made once.
package com.briverex.ticker.oaid

import android.content.Context
import androidx.preference.PreferenceManager
import java.util.UUID

/**
 * Setup that waits for consent. The device advertising id (OAID) SDK is not available, so it
 * reports a random id made once; the listener keeps it under "ub1xaiS8pee7".
 */
class LaunchSetup(private val context: Context) {

    suspend fun run(listener: OaidListener) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        listener.onOaidReceived(prefs.getString("ub1xaiS8pee7", null) ?: UUID.randomUUID().toString())
    }
}
