/*
 * Draws and refreshes a home-screen widget that shows one progress bar per entry of a title array.
 * The system calls onUpdate, and the companion's updateAll can be called from elsewhere; both hand
 * each widget id to updateTimeProgressWidget. That function also attaches a tap intent carrying
 * ACTION_REFRESH_WIDGET and the widget's id. onReceive catches that broadcast and redraws only
 * that one widget. The companion helpers read every widget id bound to this provider.
 */
package com.briverex.ticker.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.briverex.ticker.R
import com.briverex.ticker.util.ProgressCalculator
import com.briverex.ticker.util.WidgetUpdater

/**
 * Implementation of App Widget functionality.
 */
class TimeProgressWidget : AppWidgetProvider() {
    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateTimeProgressWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray?) {
        // After the host drops the deleted ids, the removal is logged.
        super.onDeleted(context, appWidgetIds)
        WidgetUpdater.logEvent(context, "TIME_PROGRESS", WidgetUpdater.deleteAction())
    }

    override fun onEnabled(context: Context) {
        LogUtils.d("onEnabled")
        // Enter relevant functionality for when the first widget is created
        WidgetUpdater.logEvent(context, "TIME_PROGRESS")
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // super.onReceive runs first, so standard widget broadcasts still reach onUpdate,
        // onDeleted and the other callbacks; only the custom tap action is handled here.
        if (ACTION_REFRESH_WIDGET == intent.action) {
            ToastUtils.showShort(R.string.refreshing)
            // If the extra is missing, the id falls back to INVALID_APPWIDGET_ID and is still
            // passed on to the redraw.
            val appWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
            )
            updateTimeProgressWidget(
                context, AppWidgetManager.getInstance(context), appWidgetId
            )
        }
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    companion object {
        /**
         * Redraws every instance of this widget outside a system update; with no placed widgets
         * the id array is empty and nothing happens.
         */
        fun updateAll(context: Context) {
            val appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(
                ComponentName(
                    context, TimeProgressWidget::class.java
                )
            )
            for (widgetId in appWidgetIds) {
                updateTimeProgressWidget(context, AppWidgetManager.getInstance(context), widgetId)
            }
        }

        fun getAllId(context: Context): IntArray {
            return AppWidgetManager.getInstance(context).getAppWidgetIds(
                ComponentName(
                    context, TimeProgressWidget::class.java
                )
            )
        }

        /**
         * True once at least one instance of this widget is placed.
         */
        fun existsWidget(context: Context) = getAllId(context).isNotEmpty()
    }
}

/** Broadcast of a tap on the time-progress widget; TimeProgressWidget redraws that widget. */
const val ACTION_REFRESH_WIDGET = "com.briverex.ticker.ACTION_REFRESH_WIDGET"

/**
 * Draws the time-progress widget: one row per progress type (title, bar and "NN%"), in the order
 * of time_progress_widget_title. A tap refreshes it.
 */
fun updateTimeProgressWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    val titles = context.resources.getStringArray(R.array.time_progress_widget_title)
    val colors = context.resources.getIntArray(R.array.time_progress_colors)
    // Progress is looked up by title index, so calculateProgress must return an entry for every
    // index 0 until titles.size, or the !! below throws.
    val progress = ProgressCalculator.calculateProgress(titles.indices.toList())
    val views = RemoteViews(context.packageName, R.layout.widget_time_progress)
    // Clears any children the inflated layout holds, so only the rows added in the loop are shown.
    views.removeAllViews(R.id.layout_rows)
    for (type in titles.indices) {
        val value = progress[type]!!
        val row = RemoteViews(context.packageName, R.layout.widget_time_progress_item)
        row.setTextViewText(R.id.tv_title, titles[type])
        // The color array must have at least as many entries as the title array, or this index
        // goes out of range.
        row.setTextColor(R.id.tv_title, colors[type])
        // The value is a fraction. For 0.376 the text reads "38%" because %.0f rounds, while the
        // bar gets 37 because toInt truncates.
        row.setTextViewText(R.id.tv_value, "%.0f%%".format(value * 100))
        row.setProgressBar(R.id.progress_bar, 100, (value * 100).toInt(), false)
        views.addView(R.id.layout_rows, row)
    }
    val intent = Intent(context, TimeProgressWidget::class.java).apply {
        action = ACTION_REFRESH_WIDGET
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
    }
    views.setOnClickPendingIntent(
        R.id.layout_time_progress,
        PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    )
    appWidgetManager.updateAppWidget(appWidgetId, views)
}
