/*
 * Draws a countdown widget from a moment's period, split into rows for years down to seconds, with
 * an optional title row. The companion functions let other code find this provider's widget ids
 * and refresh one widget's text. updateText takes a stored Widget record, resolves its moment and
 * pushes the changed views. The title row follows the record's showTitle flag, which
 * onAppWidgetOptionsChanged sets from the widget's shape and saves through WidgetRepository.
 * onUpdate passes new or refreshed ids to WidgetTools.
 */
package com.briverex.ticker.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import com.blankj.utilcode.util.LogUtils
import com.briverex.ticker.MyApplication
import com.briverex.ticker.R
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.Widget
import com.briverex.ticker.bean.enumeration.WidgetType
import com.briverex.ticker.service.RealTimeService
import com.briverex.ticker.util.DayCounter
import com.briverex.ticker.util.MomentTextBuilder
import com.briverex.ticker.util.request.CountdownFormatter
import com.briverex.ticker.widget2.WidgetRepository
import org.joda.time.Period

class RealTimeWidgetProvider : BaseAppWidgetProvider() {
    companion object {
        fun existsWidget(context: Context): Boolean {
            return getAllId(context).isNotEmpty()
        }

        /**
         * Asks AppWidgetManager for every id bound to this provider class; an empty array means no
         * widget is placed, which is what existsWidget tests.
         */
        fun getAllId(context: Context): IntArray {
            val widgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, RealTimeWidgetProvider::class.java)
            return widgetManager.getAppWidgetIds(componentName)
        }

        fun updateText(context: Context, appWidgetManager: AppWidgetManager, widget: Widget) {
            // A widget with no linked moment falls back to the application's default moment, so
            // the rest of the method always has one to draw.
            val moment: Moment = widget.moment.target
                ?: MyApplication.getDefaultMoment()
            val widgetId: Int = widget.id.toInt()
            // 获得视图
            val views = RemoteViews(
                context.packageName,
                R.layout.widget_real_time
            )
            val builder = MomentTextBuilder(context)
                .setMoment(moment)
                .setTodayText(R.string.count_list_today)
                .setSinceText(R.string.count_list_since)
                .setUntilText(R.string.count_list_until)
            // The title and date rows are shown or hidden together by the flag; the date text
            // comes from CountdownFormatter.formatDate on the same moment.
            if (widget.isShowTitle) {
                val date: String =
                    CountdownFormatter.formatDate(moment)
                views.setTextViewText(R.id.tv_title, moment.name)
                views.setTextViewText(com.example.countdown.R.id.tv_date, date)
                //获取拥有指定控件id的remoteViews便可以进而操作该控件
                views.setViewVisibility(R.id.tv_title, View.VISIBLE)
                views.setViewVisibility(R.id.linear_title, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.tv_title, View.GONE)
                views.setViewVisibility(R.id.linear_title, View.GONE)
            }

            // Each Period field is handled the same way below: a zero field hides its whole row,
            // and a non-zero one shows the row with the number from DayCounter.absolute. For 0
            // years, 2 months, 0 weeks and 5 days, only the month and day rows among those stay
            // visible.
            val countdown: Period = builder.calculatePeriod()

            if (countdown.years == 0) {
                views.setViewVisibility(R.id.linear_countdown_years, View.GONE)
            } else {
                views.setViewVisibility(R.id.linear_countdown_years, View.VISIBLE)

                views.setTextViewText(
                    R.id.tv_year,
                    DayCounter.absolute(countdown.years).toString()
                )
            }

            if (countdown.months == 0) {
                views.setViewVisibility(R.id.linear_countdown_months, View.GONE)
            } else {
                views.setViewVisibility(R.id.linear_countdown_months, View.VISIBLE)
                views.setTextViewText(R.id.tv_month, DayCounter.absolute(countdown.months).toString())
            }

            if (countdown.weeks == 0) {
                views.setViewVisibility(R.id.linear_countdown_weeks, View.GONE)
            } else {
                views.setViewVisibility(R.id.linear_countdown_weeks, View.VISIBLE)
                views.setTextViewText(R.id.tv_week, DayCounter.absolute(countdown.weeks).toString())
            }

            if (countdown.days == 0) {
                views.setViewVisibility(R.id.linear_countdown_days, View.GONE)
            } else {
                views.setViewVisibility(R.id.linear_countdown_days, View.VISIBLE)
                views.setTextViewText(com.example.countdown.R.id.tv_days, DayCounter.absolute(countdown.days).toString())
            }

            if (countdown.hours == 0) {
                views.setViewVisibility(R.id.linear_countdown_hours, View.GONE)
            } else {
                views.setViewVisibility(R.id.linear_countdown_hours, View.VISIBLE)
                views.setTextViewText(R.id.tv_hours, DayCounter.absolute(countdown.hours).toString())
            }

            if (countdown.minutes == 0) {
                views.setViewVisibility(R.id.linear_countdown_minutes, View.GONE)
            } else {
                views.setViewVisibility(R.id.linear_countdown_minutes, View.VISIBLE)
                views.setTextViewText(R.id.tv_minutes, DayCounter.absolute(countdown.minutes).toString())
            }

            if (countdown.seconds == 0) {
                views.setViewVisibility(R.id.linear_countdown_seconds, View.GONE)
            } else {
                views.setViewVisibility(R.id.linear_countdown_seconds, View.VISIBLE)
                views.setTextViewText(R.id.tv_secs, DayCounter.absolute(countdown.seconds).toString())
            }
            // A partial update merges these actions into the views already on screen, so it
            // depends on a full update having been sent to this widget before.
            appWidgetManager.partiallyUpdateAppWidget(widgetId, views)
        }
    }

    /**
     * Returns the name of WidgetType.REAL_TIME, the same type this provider passes to WidgetTools.
     */
    override fun getWidgetName(): String = WidgetType.REAL_TIME.name

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        val repository = WidgetRepository
        var widget = repository.findById(appWidgetId)
        // Missing size options default to 1, so the ratio stays finite; an explicit height of 0
        // gives Infinity in float division, which hides the title.
        val height = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 1)
        val width = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 1)
        val ratio = width / height.toFloat()
        // A size change can arrive for an id with no stored record; a new REAL_TIME record is
        // created so the flag has somewhere to be saved.
        if (widget == null) widget = WidgetTools.newWidget(appWidgetId, WidgetType.REAL_TIME)
        LogUtils.i(ratio)
        // Wide, short widgets lose the title: 250x60 dp gives about 4.17, above 3.8, so the title
        // hides, while 180x110 dp gives about 1.64 and keeps it.
        widget.showTitle = ratio <= 3.8
        repository.insert(widget)
        // The id is removed as a Long, matching how ids are held in Widget records, before the
        // base class handles the change.
        RealTimeService.activeWidgetIds.remove(appWidgetId.toLong())
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // The base provider runs first, then WidgetTools adds or refreshes the REAL_TIME records
        // for these ids.
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        WidgetTools.addOrUpdateWidget(context, appWidgetManager, appWidgetIds, WidgetType.REAL_TIME)
    }
}
