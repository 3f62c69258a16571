/*
 * Keeps real-time and time-progress home-screen widgets updating from a foreground service while
 * the screen is on. Three repeating IO coroutines do the work: a per-second loop for real-time
 * widgets, a background-image loop for mini progress widgets and a progress-text loop.
 * startUpdates and stopUpdates relaunch and cancel these jobs, driven by start commands and by the
 * screen on/off receiver. The shared activeWidgetIds list marks which real-time widgets have
 * already been fully drawn; clearing it forces a full redraw on the next tick.
 */
package com.briverex.ticker.service

import android.app.PendingIntent
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.request.target.AppWidgetTarget
import com.briverex.ticker.PrefDelegate
import com.briverex.ticker.R
import com.briverex.ticker.bean.Widget
import com.briverex.ticker.bean.enumeration.WidgetType
import com.briverex.ticker.util.ImageLoader
import com.briverex.ticker.util.IntentUtils
import com.briverex.ticker.util.NotificationUtils
import com.briverex.ticker.util.getImage
import com.briverex.ticker.util.request.DensityUtils
import com.briverex.ticker.util.request.formatCountdown
import com.briverex.ticker.util.request.launchRepeating
import com.briverex.ticker.util.transformation.AlphaTransform
import com.briverex.ticker.util.transformation.BlurTransformation
import com.briverex.ticker.util.transformation.CenterCropTransformation
import com.briverex.ticker.widget.RealTimeWidgetConfigure
import com.briverex.ticker.widget.RealTimeWidgetProvider
import com.briverex.ticker.widget.TimeProgressMiniWidgetProvider
import com.briverex.ticker.widget.TimeProgressWidget
import com.briverex.ticker.widget.WidgetTools
import com.briverex.ticker.widget2.MomentRepository
import com.briverex.ticker.widget2.WidgetRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import java.util.Collections

class RealTimeService : Service() {

    // 只有小部件的Id，才会在此列表
    companion object RealTimeHelper {
        /**
         * Ids of real-time widgets that refreshWidget has drawn in full. It is synchronized
         * because the IO job adds to it while start commands clear it on the main thread.
         */
        val activeWidgetIds: MutableList<Long> = Collections.synchronizedList(ArrayList())

        /**
         * 判断服务是否需要启动
         */
        fun hasAnyWidget(context: Context): Boolean {
            val realtimeRefresh by PrefDelegate("siegoeX5ued4", false)
            // A real-time widget alone is enough. Progress widgets count only when the
            // siegoeX5ued4 preference is on, so with it off and only progress widgets placed, this
            // returns false.
            return when {
                RealTimeWidgetProvider.existsWidget(context) -> true
                realtimeRefresh -> TimeProgressMiniWidgetProvider.existsWidget(context) || TimeProgressWidget.existsWidget(
                    context
                )
                else -> false
            }
        }

        fun startRealtimeService(context: Context) {
            // Uses startForegroundService, so on Android 8.0 and later the service must call
            // startForeground soon after; onCreate does this.
            ContextCompat.startForegroundService(context, Intent(context, RealTimeService::class.java))
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    private var realtimeRefresh: Boolean by PrefDelegate("siegoeX5ued4", false)

    /**
     * Built once on first use and shared by onCreate and every startUpdates call. Minimum priority
     * keeps it low-key, and on Android 8.0 and later tapping it opens the channel's settings.
     */
    private val foregroundNotification by lazy {
        NotificationCompat.Builder(this, "CHANNEL_REAL_TIME_ID")
            .setContentTitle(getString(R.string.real_time_update))
            .setContentText(getString(R.string.click_to_hide_notification))
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setWhen(System.currentTimeMillis())
            // Android 8.0 及以上设置通知点击意图
            .apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setContentIntent(NotificationUtils.createChannelSettingsIntent(this@RealTimeService, "CHANNEL_REAL_TIME_ID"))
                }

            }
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .build()
    }

    private val appWidgetManager by lazy { AppWidgetManager.getInstance(this) }

    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only screen-on and screen-off are registered, so any other broadcast reaching here
            // is screen-off, which halts all jobs while nothing is visible.
            if (Intent.ACTION_SCREEN_ON == intent.action) {
                // 点亮屏幕的时候继续更新
                startUpdates()
            } else {
                // 关闭屏幕的时候停止更新
                stopUpdates()
            }
        }
    }

    /**
     * All three jobs are launched as the instance is constructed, so these fields are never
     * uninitialised. stopUpdates cancels them, and startUpdates replaces the ones whose widgets
     * exist.
     */
    private var progressTextJob: Deferred<Unit> = startProgressTextJob()

    private var progressBgJob: Deferred<Unit> = startBgUpdateJob()

    private var widgetRefreshJob: Deferred<Unit> = startWidgetRefreshJob()

    override fun onCreate() {
        super.onCreate()
        // 注册动态广播
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        registerReceiver(screenReceiver, filter)

        // 服务前台运行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Meets the startForegroundService requirement right after creation; startUpdates
            // calls startForeground again with the same id.
            startForeground(9997, foregroundNotification)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the jobs before the receiver is unregistered, so no coroutine keeps drawing
        // widgets after the service is destroyed.
        stopUpdates()

        unregisterReceiver(screenReceiver)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each command forgets which widgets were drawn, so every real-time widget gets a full
        // redraw on the next tick.
        activeWidgetIds.clear()

        // 如果发现错误的小部件则删除
        WidgetTools.removeInvalidWidgets(this)

        stopUpdates()
        startUpdates()

        if (intent != null && !TextUtils.isEmpty(intent.action) && "ACTION_REAL_TIME_WIDGET_NEXT_MOMENT" == intent.action) {
            Toast.makeText(this, getString(R.string.switching), Toast.LENGTH_SHORT).show()
            // The switch happens after the jobs restart. Clearing activeWidgetIds again makes the
            // next tick redraw the widget with its new moment instead of only updating its text.
            WidgetTools.setNextMoment(intent, this)

            // 下个倒计时
            activeWidgetIds.clear()
        }

        return super.onStartCommand(intent, flags, startId)
    }

    private fun startWidgetRefreshJob(): Deferred<Unit> {
        // Every 1000 ms, widgets are looked up by the ordinal of WidgetType.REAL_TIME. A widget
        // already in activeWidgetIds gets only a text update; any other is rebuilt by
        // refreshWidget, which then adds it to the list.
        return CoroutineScope(Dispatchers.IO).launchRepeating(1000L) {
            val widgetList = WidgetRepository.findByTypes(intArrayOf(WidgetType.REAL_TIME.ordinal))

            if (widgetList.isNotEmpty()) {
                for (widget in widgetList) {
                    if (activeWidgetIds.contains(widget.id)) {
                        RealTimeWidgetProvider.updateText(this@RealTimeService, appWidgetManager, widget)
                    } else {
                        refreshWidget(widget)
                    }
                }
            }
        }
    }

    /**
     * Builds the full RemoteViews for one real-time widget from its title, colour, background and
     * tap settings, pushes it, and records the id. Widget ids are stored as Long and narrowed to
     * Int for the framework.
     */
    private fun refreshWidget(widget: Widget) {
        // 获取事件
        val moment = widget.realMoment

        val appWidgetId = widget.id.toInt()
        val remoteViews = RemoteViews(packageName, R.layout.widget_real_time)

        // 标题
        if (widget.isShowTitle) {
            val countdownText = moment.formatCountdown()
            remoteViews.setTextViewText(R.id.tv_title, moment.name)
            remoteViews.setTextViewText(com.example.countdown.R.id.tv_date, countdownText)
            remoteViews.setViewVisibility(R.id.tv_title, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.linear_title, View.VISIBLE)
        } else {// 隐藏
            remoteViews.setViewVisibility(R.id.tv_title, View.GONE)
            remoteViews.setViewVisibility(R.id.linear_title, View.GONE)
        }

        // 文字颜色
        val color = widget.textColor
        // One text colour is applied to every value label, every unit label and, below, both
        // divider lines.
        remoteViews.setTextColor(R.id.tv_title, color)
        remoteViews.setTextColor(com.example.countdown.R.id.tv_date, color)
        remoteViews.setTextColor(R.id.tv_year, color)
        remoteViews.setTextColor(R.id.tv_month, color)
        remoteViews.setTextColor(R.id.tv_week, color)
        remoteViews.setTextColor(com.example.countdown.R.id.tv_days, color)
        remoteViews.setTextColor(R.id.tv_hours, color)
        remoteViews.setTextColor(R.id.tv_minutes, color)
        remoteViews.setTextColor(R.id.tv_secs, color)

        remoteViews.setTextColor(R.id.unit_year, color)
        remoteViews.setTextColor(R.id.unit_month, color)
        remoteViews.setTextColor(R.id.unit_week, color)
        remoteViews.setTextColor(R.id.unit_days, color)
        remoteViews.setTextColor(R.id.unit_hours, color)
        remoteViews.setTextColor(R.id.unit_minute, color)
        remoteViews.setTextColor(R.id.unit_second, color)

        // 线条颜色
        remoteViews.setInt(R.id.tv_line_1, "setBackgroundColor", color)
        remoteViews.setInt(R.id.tv_line_2, "setBackgroundColor", color)

        // 图标和 背景
        val builder = ImageLoader.with(this).asBitmap()
            .load(moment.getImage(this))
            .override(widget.width, widget.height + widget.bgAdditionalHeight)
            .centerCrop() // 居中裁剪
            .error(R.drawable.default_picture)
            .placeholder(R.drawable.default_picture)

        // The image is requested at the widget's width and at its height plus bgAdditionalHeight.
        // With blurRadius above 0, blur runs before the rounded centre crop (bgRadius converted
        // from dp) and alpha; at 0, the blur step is left out. Either branch loads into
        // img_moment.
        when (widget.blurRadius > 0) {
            true -> {
                builder.transform(
                    BlurTransformation(widget.blurRadius),
                    CenterCropTransformation(DensityUtils.dpToPx(widget.bgRadius), 0),
                    AlphaTransform(widget.bgAlpha)
                )
            }
            false -> {
                builder.transform(
                    CenterCropTransformation(DensityUtils.dpToPx(widget.bgRadius), 0), AlphaTransform(widget.bgAlpha)
                )
            }
        }.into(AppWidgetTarget(this, R.id.img_moment, remoteViews, appWidgetId))


        // 点击事件
        if (MomentRepository.count() > 1L) {
            // 真实时“启动服务”
            val intentClick = Intent(this, RealTimeService::class.java).apply {
                // The title and countdown switch to the next moment only when more than one moment
                // exists; with a single moment these views get no click handler.
                action = "ACTION_REAL_TIME_WIDGET_NEXT_MOMENT"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                putExtra("id", appWidgetId)
                putExtra("from", "widget")
            }

            // Using the widget id as the request code keeps each widget's PendingIntent distinct,
            // and FLAG_CANCEL_CURRENT replaces the one from the previous redraw.
            val pendingIntentClick = IntentUtils.getServicePendingIntent(this, appWidgetId, intentClick, PendingIntent.FLAG_CANCEL_CURRENT)
            remoteViews.setOnClickPendingIntent(R.id.tv_title, pendingIntentClick)
            remoteViews.setOnClickPendingIntent(R.id.linear_title, pendingIntentClick)
            remoteViews.setOnClickPendingIntent(R.id.linear_countdown, pendingIntentClick)
        }

        // 点击图片打开配置
        val configureIntent = Intent(this, RealTimeWidgetConfigure::class.java)
            .apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId) }

        val configPendingIntent = PendingIntent.getActivity(this, appWidgetId, configureIntent, PendingIntent.FLAG_CANCEL_CURRENT)

        remoteViews.setOnClickPendingIntent(R.id.img_moment, configPendingIntent)

        //外显
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)

        // The id is recorded only after updateAppWidget, so later ticks only update text until the
        // list is cleared.
        activeWidgetIds.add(appWidgetId.toLong())
    }

    private fun startBgUpdateJob(): Deferred<Unit> {
        // 330000 ms is 5.5 minutes between background redraws of all mini time-progress widgets.
        return CoroutineScope(Dispatchers.IO).launchRepeating(330000L) {
            LogUtils.d("update progress bg")
            TimeProgressMiniWidgetProvider.updateAll(this@RealTimeService)
        }
    }

    private fun startProgressTextJob(): Deferred<Unit> {
        // Both arguments are 60000 ms, one minute. Each run updates the progress text of every
        // mini widget and then redraws all full time-progress widgets.
        return CoroutineScope(Dispatchers.IO).launchRepeating(60000L, 60000L) {
            LogUtils.d("update progress")
            val widgetIds = TimeProgressMiniWidgetProvider.getAllId(this@RealTimeService)
            for (appWidgetId in widgetIds) {
                TimeProgressMiniWidgetProvider.updateProgressText(this@RealTimeService, appWidgetManager, appWidgetId)
            }
            TimeProgressWidget.updateAll(this@RealTimeService)
        }
    }

    /**
     * Starts only the jobs whose widgets exist. The per-second job runs for real-time widgets.
     * With realtimeRefresh on, the background job runs for mini progress widgets and the text job
     * runs when either progress kind exists. If none qualifies, for example with realtimeRefresh
     * off and no real-time widget, the service stops itself.
     */
    private fun startUpdates() {
        LogUtils.d("start")
        startForeground(9997, foregroundNotification)
        var hasWidgetToUpdate = false
        if (RealTimeWidgetProvider.existsWidget(this)) {
            widgetRefreshJob = startWidgetRefreshJob()
            hasWidgetToUpdate = true
        }
        if (realtimeRefresh) {
            val hasProgMini = TimeProgressMiniWidgetProvider.existsWidget(this)
            val hasProg = TimeProgressWidget.existsWidget(this)
            if (hasProgMini) {
                progressBgJob = startBgUpdateJob()
                hasWidgetToUpdate = true
            }
            if (hasProg || hasProgMini) {
                progressTextJob = startProgressTextJob()
                hasWidgetToUpdate = true
            }
        }
        if (!hasWidgetToUpdate) {
            LogUtils.d("No widgets to refresh, Destroying!")
            stopSelf()
        }
    }

    private fun stopUpdates() {
        LogUtils.d("stop")
        if (progressTextJob.isActive) progressTextJob.cancel()
        if (progressBgJob.isActive) progressBgJob.cancel()
        if (widgetRefreshJob.isActive) widgetRefreshJob.cancel()
    }
}
