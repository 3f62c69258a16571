package com.briverex.ticker.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.briverex.ticker.R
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
            // Each id is updated on its own, so one call covers every placed instance.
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
        // Calling super first keeps the standard widget broadcasts routed to onUpdate and
        // onDeleted.
        super.onReceive(context, intent)
        if (ACTION_REFRESH_WIDGET == intent.action) {
            ToastUtils.showShort(R.string.refreshing)
            // A missing extra yields INVALID_APPWIDGET_ID, which is passed on unchanged.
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
         * Does the same work as onUpdate, but for every id bound to this provider.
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
         * True as soon as at least one instance is placed.
         */
        fun existsWidget(context: Context) = getAllId(context).isNotEmpty()
    }
}
