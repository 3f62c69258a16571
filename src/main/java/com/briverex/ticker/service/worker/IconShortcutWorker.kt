/*
 * WorkManager worker that rebuilds the dynamic shortcut list from the stored moments; each
 * shortcut opens MomentActivity with that moment's id and returns success once the list is set.
 */
package com.briverex.ticker.service.worker

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.briverex.ticker.R
import com.briverex.ticker.activity.MomentActivity
import com.briverex.ticker.widget2.MomentRepository

/**
 * Replaces the launcher's dynamic shortcuts with those of the moments that show one (at most 4).
 */
class IconShortcutWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val context = applicationContext
        // The first four matching moments in getAllMoments order are used, and the shortcut id
        // stays the same for a moment across runs, e.g. moment_12.
        val shortcuts = MomentRepository.getAllMoments().filter { it.isShowShortcut }.take(4).map {
            ShortcutInfoCompat.Builder(context, "moment_${it.id}")
                .setShortLabel(it.name)
                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_launcher))
                .setIntent(Intent(context, MomentActivity::class.java).setAction(Intent.ACTION_VIEW).putExtra("id", it.id))
                .build()
        }
        // An empty list removes all of this app's dynamic shortcuts.
        ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts)
        return Result.success()
    }
}
