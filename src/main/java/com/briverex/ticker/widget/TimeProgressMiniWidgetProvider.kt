package com.briverex.ticker.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.widget.RemoteViews
import com.blankj.utilcode.util.LogUtils
import com.briverex.ticker.R
import com.briverex.ticker.db.repository.MiniTimeProgressWidgetRepository
import com.briverex.ticker.util.ProgressCalculator
import com.briverex.ticker.util.WidgetUpdater

/**
 * Implementation of App Widget functionality.
 */
class TimeProgressMiniWidgetProvider : AppWidgetProvider() {
    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // The layout depends on the minimum width, so a resize triggers a full redraw.
        updateAppWidget(context, appWidgetManager, appWidgetId)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        LogUtils.d("onDeleted")
        // Stored settings for removed widgets are deleted so the repository keeps no orphan
        // entries.
        appWidgetIds?.forEach {
            MiniTimeProgressWidgetRepository.remove(it)
        }
        WidgetUpdater.logEvent(context, "TIME_PROGRESS_MINI", WidgetUpdater.deleteAction())
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        LogUtils.d("onEnabled")

    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    companion object {
        fun existsWidget(context: Context): Boolean {
            return getAllId(context).isNotEmpty()
        }

        fun getAllId(context: Context): IntArray {
            val widgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, TimeProgressMiniWidgetProvider::class.java)
            return widgetManager.getAppWidgetIds(componentName)
        }

        /**
         * Redraws a single widget by id. This is used after the configure screen saves.
         */
        fun update(context: Context, widgetId: Int) {
            val widgetManager = AppWidgetManager.getInstance(context)
            updateAppWidget(context, widgetManager, widgetId)
        }

        fun updateAll(context: Context) {
            val widgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, TimeProgressMiniWidgetProvider::class.java)
            val ids = widgetManager.getAppWidgetIds(componentName)
            for (id in ids) {
                updateAppWidget(context, widgetManager, id)
            }
        }

        /**
         * Refreshes only the progress text. It returns silently when the widget has no saved
         * settings.
         */
        fun updateProgressText(
            context: Context,
            widgetManager: AppWidgetManager,
            widgetId: Int,
        ) {
            val widget = getWidget(widgetId) ?: return
            val views = RemoteViews(context.packageName, R.layout.widget_time_progress_mini)
            val type = widget.type
            // The !! assumes the calculator returns an entry for every requested type. A missing
            // entry throws here.
            val value = ProgressCalculator.calculateProgress(listOf(type))[type]!!
            updateRemoteViewProgressText(
                value,
                widgetManager.getAppWidgetOptions(widgetId)
                    .getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 1),
                views
            )
            // A partial update keeps the rest of the layout from the last full update.
            widgetManager.partiallyUpdateAppWidget(widgetId, views)
        }


    }
}
