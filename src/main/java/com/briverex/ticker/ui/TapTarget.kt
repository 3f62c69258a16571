package com.briverex.ticker.ui

import android.app.Activity
import android.view.View
import androidx.preference.PreferenceManager
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.briverex.ticker.R

fun Activity.showTapTarget(target: View) = TapTargetGuide(this, target)

/**
 * One-time guide on a view. job(block) shows it the first time for its key, and runs block when
 * it is dismissed; once shown, block runs at once.
 */
class TapTargetGuide(private val activity: Activity, private val target: View) {
    private var key = ""

    fun guide(g: Any) = apply { key = "guide_$g" }

    fun job(block: () -> Unit) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        if (prefs.getBoolean(key, false)) return block()
        TapTargetView.showFor(
            activity,
            TapTarget.forView(target, activity.getString(R.string.guide_title), activity.getString(R.string.guide_description))
                .transparentTarget(true),
            object : TapTargetView.Listener() {
                override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
                    prefs.edit().putBoolean(key, true).apply()
                    block()
                }
            })
    }
}
