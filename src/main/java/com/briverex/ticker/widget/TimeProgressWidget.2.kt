package com.briverex.ticker.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.briverex.ticker.R
import com.briverex.ticker.util.ProgressCalculator

/** Broadcast of a tap on the time-progress widget; TimeProgressWidget redraws that widget. */
const val ACTION_REFRESH_WIDGET = "com.briverex.ticker.ACTION_REFRESH_WIDGET"

/**
 * Draws the time-progress widget: one row per progress type (title, bar and "NN%"), in the order
 * of time_progress_widget_title. A tap refreshes it.
 */
fun updateTimeProgressWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    val titles = context.resources.getStringArray(R.array.time_progress_widget_title)
    val colors = context.resources.getIntArray(R.array.time_progress_colors)
    val progress = ProgressCalculator.calculateProgress(titles.indices.toList())
    val views = RemoteViews(context.packageName, R.layout.widget_time_progress)
    views.removeAllViews(R.id.layout_rows)
    for (type in titles.indices) {
        val value = progress[type]!!
        val row = RemoteViews(context.packageName, R.layout.widget_time_progress_item)
        row.setTextViewText(R.id.tv_title, titles[type])
        row.setTextColor(R.id.tv_title, colors[type])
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
