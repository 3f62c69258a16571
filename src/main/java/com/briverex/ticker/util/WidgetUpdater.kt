package com.briverex.ticker.util

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.widget.WidgetTools
import com.briverex.ticker.widget2.MomentRepository
import com.umeng.analytics.MobclickAgent

/**
 * Analytics events (Umeng), plus saving a moment, redrawing the widgets and queuing workers.
 */
object WidgetUpdater {
    fun onAdFailed(context: Context, msg: String? = null) {
        MobclickAgent.onEvent(context, "AD_FAILED", hashMapOf("msg" to (msg ?: "")))
    }

    /**
     * ByteDance AppLog runs only after the consent flag whose change starts the SDK setup in
     * MainActivity.
     */
    fun isEnabled(context: Context) = PreferenceManager.getDefaultSharedPreferences(context).all["the2Kiec"] == true

    /** Event name with its action ("add", or deleteAction()) and extra values. */
    fun logEvent(context: Context, name: String, action: String = "add", map: Map<String, String>? = null) {
        MobclickAgent.onEvent(context, name, HashMap(map.orEmpty()).apply { put("action", action) })
    }

    fun deleteAction() = "delete"

    /** A detail setting changed. */
    fun record(context: Context, key: String, value: String) =
        logEvent(context, "DETAIL_SETTINGS", "change", mapOf(key to value))

    /** Saves the moment and redraws every widget. */
    fun updateWidget(context: Context, moment: Moment) {
        MomentRepository.updateMoment(moment)
        WidgetTools.updateAllWidget(context)
    }

    fun update(context: Context) = WidgetTools.updateAllWidget(context)

    /** One run of the worker; a run still queued is replaced. */
    fun enqueue(context: Context, workerClass: Class<out ListenableWorker>) {
        WorkManager.getInstance(context)
            .enqueueUniqueWork(workerClass.name, ExistingWorkPolicy.REPLACE, OneTimeWorkRequest.Builder(workerClass).build())
    }
}
