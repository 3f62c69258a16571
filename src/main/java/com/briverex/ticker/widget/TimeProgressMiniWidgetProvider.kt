/*
 * Draws the time-progress mini widget: a percentage text over a progress bitmap built by
 * ProgressBitmapBuilder for one progress category, tinted by the widget's stored colour. Provider
 * callbacks and the companion helpers all lead to updateAppWidget. It reads the record through
 * getWidget, sizes the bitmap from the widget's current dp options and wires two click targets.
 * updateProgressText is a lighter path that rewrites only the percentage. Records live in
 * MiniTimeProgressWidgetRepository; they are created on first read and removed in onDeleted.
 */
package com.briverex.ticker.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.RemoteViews
import com.blankj.utilcode.util.LogUtils
import com.briverex.ticker.R
import com.briverex.ticker.bean.TimeProgressMiniWidget
import com.briverex.ticker.db.repository.MiniTimeProgressWidgetRepository
import com.briverex.ticker.service.AppService
import com.briverex.ticker.ui.progress.ProgressBitmapBuilder
import com.briverex.ticker.util.ImageLoader
import com.briverex.ticker.util.IntentUtils
import com.briverex.ticker.util.ProgressCalculator
import com.briverex.ticker.util.WidgetUpdater
import com.briverex.ticker.util.request.adjustBrightness
import com.briverex.ticker.util.request.dpToPx
import com.briverex.ticker.util.request.withAlpha
import com.bumptech.glide.request.target.AppWidgetTarget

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
        // The bitmap and the text size depend on the widget's size, so a resize triggers a full
        // redraw.
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        updateAppWidget(context, appWidgetManager, appWidgetId)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        LogUtils.d("onDeleted")
        // Stored records for the removed widgets are dropped, then one delete event is logged for
        // the whole batch.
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

        fun updateProgressText(
            context: Context,
            widgetManager: AppWidgetManager,
            widgetId: Int,
        ) {
            val widget = getWidget(widgetId) ?: return
            val views = RemoteViews(context.packageName, R.layout.widget_time_progress_mini)
            val type = widget.type
            // Asks the calculator for just this type and reads it back from the result map; the !!
            // throws if that type is missing.
            val value = ProgressCalculator.calculateProgress(listOf(type))[type]!!
            updateRemoteViewProgressText(
                value,
                widgetManager.getAppWidgetOptions(widgetId)
                    .getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 1),
                views
            )
            // Only the text is replaced; the bitmap and click handlers from the last full update
            // stay.
            widgetManager.partiallyUpdateAppWidget(widgetId, views)
        }


    }
}

/**
 * Returns null only for INVALID_APPWIDGET_ID. Any other id gets its stored record or a new default
 * one, which is saved at once, so reading a widget also creates its record.
 */
fun getWidget(widgetId: Int): TimeProgressMiniWidget? {
    if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
        return null
    }
    return MiniTimeProgressWidgetRepository.get(widgetId) ?: TimeProgressMiniWidget().apply { id = widgetId.toLong() }.also {
        MiniTimeProgressWidgetRepository.put(it)
    }
}

internal fun updateAppWidget(
    context: Context,
    widgetManager: AppWidgetManager,
    widgetId: Int
) {
    val widget = getWidget(widgetId) ?: return
    val titles = context.resources.getStringArray(R.array.time_progress_widget_title)
    val colors = context.resources.getIntArray(R.array.time_progress_colors)
    val remoteView = RemoteViews(context.packageName, R.layout.widget_time_progress_mini)
    val type = widget.type
    val progressByType = ProgressCalculator.calculateProgress(listOf(type))
    val progress = progressByType[type]!!
    // The type indexes both the title array and the colour array, so each array needs an entry for
    // every type.
    remoteView.setTextViewText(R.id.tv_title, titles[type])

    val options = widgetManager.getAppWidgetOptions(widgetId)
    val wInDp = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 1)
    val hInDp = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 1)
    // Missing options already default to 1, so this stops only on an explicit 0 size; the title
    // set above is then never pushed.
    if (wInDp == 0 || hInDp == 0) {
        return
    }
    updateRemoteViewProgressText(progress, wInDp,  remoteView)

    // The bitmap is drawn at three pixels per dp: a 110x40 dp widget gives a 330x120 bitmap.
    val bitmapBuilder = ProgressBitmapBuilder(wInDp * 3, hInDp * 3)
    val fProgress = progress.toFloat()
    // The start offset is 1 minus progress, capped at 0.02. At 0.5 progress it becomes 0.02; at
    // 0.995 the 0.005 falls below 0.01 and becomes 0.00001.
    var startOffset = 1 - fProgress
    if (startOffset > 0.02f) {
        startOffset = 0.02f
    }
    if (startOffset < 0.01) {
        startOffset = 0.00001f
    } else if (hInDp / wInDp > 2) {
        startOffset = 0.01f
    }
    // White or 0 in the record counts as no custom colour, so the category's default colour from
    // the array is used.
    val primaryColor = if (widget.backgroundColor != Color.WHITE && widget.backgroundColor != 0) {
         widget.backgroundColor
    } else {
        colors[type]
    }
    bitmapBuilder.setBackgroundColor(primaryColor.withAlpha(50))
    bitmapBuilder.setCornerRadius(widget.cornerRadius.dpToPx())
    // The ring width is picked at random on each draw, either 0.4 or 0.5.
    bitmapBuilder.setRingWidth((4..5).random() / 10f)
    bitmapBuilder.setRingScale(1.0f)
    bitmapBuilder.setStartOffset(startOffset)
    bitmapBuilder.setProgress(fProgress)
    bitmapBuilder.setGradient(
        primaryColor
            .adjustBrightness(0.8f).withAlpha(120), primaryColor
    )
    bitmapBuilder.setAntiAlias(true)

    // The bitmap goes to Glide's AppWidgetTarget, which sets it on img_bitmap and updates this
    // widget when the load finishes, apart from the updateAppWidget call at the end.
    ImageLoader.with(context)
        .asBitmap()
        .load(bitmapBuilder.build())
        .into(AppWidgetTarget(context, R.id.img_bitmap,  remoteView, widgetId))


    val intent = Intent().apply {
        action = "ACTION_TIME_PROGRESS_REFRESH"
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        setClass(context, AppService::class.java)
        putExtra("id", widgetId)
        putExtra("from", "widget")
        putExtra("EXTRA_SHOW_FOREGROUND", true)
    }


    val refreshPIntent =
        IntentUtils.getPendingService(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    remoteView.setOnClickPendingIntent(R.id.tv_title, refreshPIntent)
    remoteView.setOnClickPendingIntent(R.id.tv_value, refreshPIntent)

    // The same Intent is retargeted to the configuration activity after the refresh PendingIntent
    // is built; it keeps the refresh action and the other extras.
    intent.apply {
        setClass(context, TimeProgressMiniWidgetConfigure::class.java)
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
    }

    val configurePIntent =
        PendingIntent.getActivity(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    remoteView.setOnClickPendingIntent(R.id.img_bitmap, configurePIntent)
    // A full update replaces the widget's views, including both click targets.
    widgetManager.updateAppWidget(widgetId, remoteView)

}

fun updateRemoteViewProgressText(progress: Double, widgetWidth: Int, views: RemoteViews){
    // Progress is a fraction formatted with no decimals: 0.456 becomes "46".
    val progressText = "%.0f".format(progress * 100)
    val text = SpannableStringBuilder()
    // Widgets narrower than 70 dp get a 28 dp number and others a 42 dp one; the percent sign is
    // half that size.
    val numberSize = if(widgetWidth < 70){
        28
    } else{
        42
    }
    text.append(
        progressText, AbsoluteSizeSpan(numberSize, true),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    text.append(
        "%", AbsoluteSizeSpan(numberSize/2, true),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    views.setTextViewText(R.id.tv_value, text)
}
