package com.briverex.ticker.ui.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.briverex.ticker.R
import com.briverex.ticker.activity.PremiumActivity

/** Tells a free user that the moment limit is reached and offers the premium screen. */
class UpgradeDialog(private val activity: Activity) {
    fun showDialog() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.upgrade_title)
            .setMessage(R.string.upgrade_message)
            .setPositiveButton(R.string.upgrade) { _, _ ->
                PremiumActivity.launch(activity, PremiumActivity.getPremiumType())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
