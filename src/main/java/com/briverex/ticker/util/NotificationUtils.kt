package com.briverex.ticker.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.briverex.ticker.R

object NotificationUtils {
    const val CHANNEL_APP_ID = "CHANNEL_APP_ID"

    /**
     * Returns the app channel, creating it first on Android 8.0+ (a second call changes nothing).
     */
    fun appChannel(context: Context): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_APP_ID, context.getString(R.string.channel_app), NotificationManager.IMPORTANCE_LOW)
            )
        }
        return CHANNEL_APP_ID
    }

    /** Shown while AppService handles a widget or notification action. */
    fun createForegroundNotification(context: Context): Notification =
        NotificationCompat.Builder(context, appChannel(context))
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.app_service_running))
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .build()

    /** Opens the system settings of the channel, where the user can hide it. */
    fun createChannelSettingsIntent(context: Context, channelId: String): PendingIntent {
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return PendingIntent.getActivity(context, channelId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
