/*
 * Runs short one-off actions sent from widgets and notifications, then stops itself once it has
 * been idle for 25 seconds. Each start command may move the service to the foreground and passes
 * the intent action to widget, countdown and UI helpers. It then reposts the shared stopRunnable
 * on handler. The timer is cancelled and reposted on every command, so a burst of taps keeps one
 * instance alive instead of stopping it partway through.
 */
package com.briverex.ticker.service

import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.LogUtils
import com.briverex.ticker.PrefDelegate
import com.briverex.ticker.R
import com.briverex.ticker.ui.controller.UiController
import com.briverex.ticker.util.CountdownManager
import com.briverex.ticker.util.IntentUtils
import com.briverex.ticker.util.NotificationUtils
import com.briverex.ticker.util.WidgetUpdater
import com.briverex.ticker.widget.TimeProgressMiniWidgetProvider
import com.briverex.ticker.widget.WidgetTools
import com.briverex.ticker.widget2.MomentRepository

/**
 * 处理小部件点击等操作的服务，空闲 25 秒后自动停止
 */
class AppService : Service() {
    /** 日志标签 */
    private val tag = AppService::class.java.simpleName

    /** 延时任务 */
    private val handler = Handler()

    /** 电源管理 */
    private lateinit var powerManager: PowerManager

    override fun onCreate() {
        super.onCreate()
        LogUtils.i("AppService onCreate")
        powerManager = getSystemService(POWER_SERVICE) as PowerManager
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.i("AppService onDestroy")
    }

    /**
     * A null intent skips all action handling but still reschedules the stop timer, so a restarted
     * service does not linger.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.i("AppService onStartCommand")
        intent?.let {
            // When IntentUtils.needForeground() says so, the service moves to the foreground
            // before doing any work, reusing the same notification id on every command.
            if (IntentUtils.needForeground()) startForeground(9999, NotificationUtils.createForegroundNotification(this))

            // An intent without an action does nothing here, and an unknown action matches no
            // branch of the when and has no effect.
            if (it.action != null) {
                LogUtils.i("ACTION:${it.action}")
                LogUtils.i("EXTRA:${it.getStringExtra("from")}")

                when {
                    // 处理列表小部件点击
                    "ACTION_LIST_WIDGET_SORT_CLICK" == intent.action -> WidgetTools.updateListWidgetSort(this)
                    // 处理图片小部件点击
                    "ACTION_IMAGE_WIDGET_NEXT_MOMENT" == intent.action
                            || "ACTION_MINI_WIDGET_NEXT_MOMENT" == intent.action
                            || "ACTION_NORMAL_WIDGET_NEXT_MOMENT" == intent.action -> WidgetTools.setNextMoment(intent, this)
                    // 更新一次小部件
                    "ACTION_MANUAL_REFRESH" == intent.action -> {
                        Toast.makeText(this, R.string.refreshing, Toast.LENGTH_SHORT).show()
                        // Refreshes one widget whose id comes from the extras; a missing id extra
                        // yields INVALID_APPWIDGET_ID, which is passed on as is.
                        WidgetTools.update(this, it.extras!!.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID))
                    }
                    // 忽略事件
                    "ACTION_IGNORE_COUNTDOWN" == intent.action -> {
                        // -1 marks a missing id, in which case the branch does nothing.
                        val id = it.getLongExtra("id", -1L)
                        if (id != -1L) {
                            // A moment deleted since its notification was posted is skipped.
                            val moment = MomentRepository.findById(id) ?: return@let

                            Log.i(tag, "Ignore event:$id-${moment.name}")
                            // The moment is marked ignored first. Its notification is then
                            // cancelled, using the moment id narrowed to Int, and the widgets are
                            // redrawn to show the change.
                            CountdownManager.ignore(moment)

                            // 取消通知
                            NotificationManagerCompat.from(this).cancel(id.toInt())

                            WidgetUpdater.update(this)
                        }
                    }
                    // 删除事件
                    "ACTION_DELETE_MOMENT" == intent.action -> Toast.makeText(
                        this,
                        getString(R.string.deleted),
                        Toast.LENGTH_SHORT
                    ).show()
                    "woach3eew5Ee" == intent.action -> {
                        val id = it.getLongExtra("id", -1L)
                        // Only an existing moment sets the riteiqu1yooM preference to 1 and asks
                        // UiController to refresh; an unknown id is ignored.
                        val moment = MomentRepository.findById(id)
                        if (moment != null) {
                            var overlapStatus by PrefDelegate("riteiqu1yooM", 0)
                            overlapStatus = 1

                            UiController.getInstance().refresh()
                        }
                    }
                    "ACTION_TIME_PROGRESS_NEXT_TYPE" == intent.action -> {
                        // 此处不做处理
                    }
                    "ACTION_TIME_PROGRESS_REFRESH" == intent.action -> {
                        TimeProgressMiniWidgetProvider.updateAll(this)
                        Toast.makeText(this, getString(R.string.refreshing), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }


        // 25s后停止服务
        handler.removeCallbacks(stopRunnable)
        // The delay is 25 × 1000 = 25000 ms. For example, commands at 0 s and 10 s cancel the
        // first post, so the service stops at 35 s.
        handler.postDelayed(stopRunnable, 25 * 1000L)

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * 延迟任务
     */
    private val stopRunnable = Runnable {
        // Runs on the handler's thread once no command has arrived for 25 seconds.
        stopSelf()
    }
}
