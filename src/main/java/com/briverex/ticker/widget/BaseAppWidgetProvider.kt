package com.briverex.ticker.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.briverex.ticker.bean.enumeration.WidgetType
import com.briverex.ticker.service.RealTimeService
import com.briverex.ticker.util.WidgetUpdater
import com.briverex.ticker.widget2.WidgetRepository

/**
 * Base of the providers whose widgets keep a Widget row, keyed by the AppWidget id.
 */
abstract class BaseAppWidgetProvider : AppWidgetProvider() {
    /**
     * The WidgetType name of this provider's widgets, also used for the analytics events.
     */
    abstract fun getWidgetName(): String

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        appWidgetIds.forEach { WidgetRepository.removeById(it.toLong()) }
        WidgetUpdater.logEvent(context, getWidgetName(), WidgetUpdater.deleteAction())
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        WidgetUpdater.logEvent(context, getWidgetName())
        if (RealTimeService.hasAnyWidget(context)) RealTimeService.startRealtimeService(context)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        // The last widget is gone: the service and its notification are no longer needed.
        if (!RealTimeService.hasAnyWidget(context)) context.stopService(Intent(context, RealTimeService::class.java))
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // Stores the new size and redraws.
        WidgetTools.addOrUpdateWidget(context, appWidgetManager, intArrayOf(appWidgetId), WidgetType.valueOf(getWidgetName()))
    }
}
