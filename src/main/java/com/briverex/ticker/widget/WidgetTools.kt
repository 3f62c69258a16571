package com.briverex.ticker.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.briverex.ticker.bean.Widget
import com.briverex.ticker.bean.enumeration.WidgetType
import com.briverex.ticker.service.RealTimeService
import com.briverex.ticker.widget2.MomentRepository
import com.briverex.ticker.widget2.WidgetRepository

/**
 * 小部件的保存和刷新
 */
object WidgetTools {
    /**
     * A new row for a placed widget: its id is the AppWidget id, and it shows the first moment with
     * white text over the full-opacity picture.
     */
    fun newWidget(appWidgetId: Int, type: WidgetType) = Widget().apply {
        id = appWidgetId.toLong()
        this.type = WidgetType.intValueOf(type)
        moment.target = MomentRepository.getFirstMoment()
        showTitle = true
        textColor = Color.WHITE
        bgAlpha = 255
        bgRadius = 8
    }

    /**
     * 删除已不在桌面上的小部件。Only the real-time widget keeps rows.
     */
    fun removeInvalidWidgets(context: Context) {
        val placed = RealTimeWidgetProvider.getAllId(context)
        WidgetRepository.findAll().filter { it.id.toInt() !in placed }.forEach { WidgetRepository.remove(it) }
    }

    /**
     * 刷新所有小部件。Starting the real-time service rebuilds every real-time widget.
     */
    fun updateAllWidget(context: Context) {
        if (RealTimeService.hasAnyWidget(context)) RealTimeService.startRealtimeService(context)
        TimeProgressMiniWidgetProvider.updateAll(context)
        TimeProgressWidget.updateAll(context)
    }

    /**
     * The list widget's sort click. No list widget is placed by this app, so only a redraw is left.
     */
    fun updateListWidgetSort(context: Context) = updateAllWidget(context)

    /**
     * 切换到下一个倒计时. The widget id comes from EXTRA_APPWIDGET_ID; after the last moment the
     * first one follows.
     */
    fun setNextMoment(intent: Intent, context: Context) {
        val id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        val widget = WidgetRepository.findById(id) ?: return
        val moments = MomentRepository.getAllMoments()
        if (moments.isEmpty()) return
        val index = moments.indexOfFirst { it.id == widget.moment.targetId }
        widget.moment.target = moments[(index + 1) % moments.size]
        WidgetRepository.update(widget)
        // The real-time service rebuilds the widget on its next tick.
        RealTimeService.activeWidgetIds.remove(id.toLong())
    }

    /**
     * 刷新一个小部件
     */
    fun update(context: Context, appWidgetId: Int) {
        when (appWidgetId) {
            in RealTimeWidgetProvider.getAllId(context) -> RealTimeService.startRealtimeService(context)
            in TimeProgressMiniWidgetProvider.getAllId(context) -> TimeProgressMiniWidgetProvider.update(context, appWidgetId)
            in TimeProgressWidget.getAllId(context) ->
                updateTimeProgressWidget(context, AppWidgetManager.getInstance(context), appWidgetId)
        }
    }

    /**
     * Creates the missing rows, stores the widgets' sizes in px and redraws them.
     */
    fun addOrUpdateWidget(context: Context, manager: AppWidgetManager, appWidgetIds: IntArray, type: WidgetType) {
        val density = context.resources.displayMetrics.density
        for (id in appWidgetIds) {
            val widget = WidgetRepository.findById(id) ?: newWidget(id, type)
            val options = manager.getAppWidgetOptions(id)
            widget.width = (options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) * density).toInt()
            widget.height = (options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT) * density).toInt()
            WidgetRepository.update(widget)
        }
        if (RealTimeService.hasAnyWidget(context)) RealTimeService.startRealtimeService(context)
    }
}
