/*
 * Sets up process-wide services when the application starts, in a fixed order. It records the
 * start time, initialises Utils, starts Koin with the API and app modules, starts WorkManager by
 * hand, initialises DBBox and, on API 26 and later, creates two low-importance notification
 * channels. Utils.init runs before the rest because code such as serverUrl and PrefDelegate reads
 * Utils.getApp(). The companion object holds state that the whole app reads through static fields:
 * the start time, a single daemon thread for start-up jobs and the holder of the main activity.
 */
package com.briverex.ticker

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.work.Configuration
import androidx.work.WorkManager
import com.blankj.utilcode.util.Utils
import com.briverex.ticker.api.apiModule
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.model.PremiumModel
import com.briverex.ticker.bean.model.UserModel
import com.briverex.ticker.db.DBBox
import com.briverex.ticker.util.NotificationUtils
import org.joda.time.DateTime
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.Executors

val appModule = module {
    // One UserModel for the whole process; get() fills each PremiumModel's constructor argument
    // from the Koin graph.
    single { UserModel() }
    viewModel { PremiumModel(get()) }
}

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Overwrites the value set when the class loaded, so startTime marks application start
        // rather than first class use.
        startTime = DateTime.now()
        Utils.init(this)
        startKoin {
            androidContext(this@MyApplication)
            modules(apiModule, appModule)
        }
        // no androidx.startup provider in the manifest
        WorkManager.initialize(this, Configuration.Builder().build())
        DBBox.init(this)
        // Notification channels exist only from API 26 (O); earlier versions post without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannels(listOf(
                NotificationChannel("CHANNEL_REAL_TIME_ID", getString(R.string.channel_real_time), NotificationManager.IMPORTANCE_LOW),
                NotificationChannel(NotificationUtils.CHANNEL_APP_ID, getString(R.string.channel_app), NotificationManager.IMPORTANCE_LOW)
            ))
        }
    }

    /** Holds the main activity while it lives. */
    class LifecycleManager {
        /**
         * A weak reference lets the activity be garbage collected even if destroy() is never
         * called; callers must handle a cleared reference.
         */
        private var activity: WeakReference<Activity>? = null

        fun register(activity: Activity) {
            this.activity = WeakReference(activity)
        }

        fun destroy() {
            activity = null
        }
    }

    companion object {
        @JvmField
        var startTime: DateTime = DateTime.now()

        /** MainActivity's start-up work runs here, one job after the other. */
        @JvmField
        var executor: Executor? = Executors.newSingleThreadExecutor { Thread(it, "app-init").apply { isDaemon = true } }

        @JvmField
        val lifecycleManager = LifecycleManager()

        @JvmStatic
        fun getDefaultMoment(): Moment = Moment.getDefault()
    }
}
