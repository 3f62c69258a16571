package com.briverex.ticker.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.Utils
import com.briverex.ticker.R
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.service.AppService

/**
 * The ongoing notification of a moment, under id moment.id.toInt() (AppService cancels that id).
 */
object ReminderHelper {
    fun hasPermission(context: Context) = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Opens the app's notification settings. */
    fun requestPermission(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Posts or refreshes the notification: name, day count, and an "Ignore" action that sends
     * ACTION_IGNORE_COUNTDOWN with the moment id to AppService. A tap opens the app.
     */
    fun schedule(moment: Moment) {
        val context = Utils.getApp()
        val id = moment.id.toInt()
        val ignore = Intent(context, AppService::class.java).setAction("ACTION_IGNORE_COUNTDOWN").putExtra("id", moment.id)
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, NotificationUtils.appChannel(context))
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setContentTitle(moment.name)
            .setContentText(MomentTextBuilder(context).setMoment(moment).build())
            .setOngoing(true)
            .setContentIntent(open?.let { PendingIntent.getActivity(context, id, it, PendingIntent.FLAG_UPDATE_CURRENT) })
            .addAction(
                0, context.getString(R.string.notification_ignore),
                IntentUtils.getServicePendingIntent(context, id, ignore, PendingIntent.FLAG_UPDATE_CURRENT)
            )
            .build()
        NotificationManagerCompat.from(context).notify(id, notification)
    }

    fun cancel(context: Context, id: Long) = NotificationManagerCompat.from(context).cancel(id.toInt())
}
