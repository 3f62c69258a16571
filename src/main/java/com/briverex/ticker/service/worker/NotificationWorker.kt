package com.briverex.ticker.service.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.briverex.ticker.util.ReminderHelper
import com.briverex.ticker.widget2.MomentRepository

/**
 * Posts the notification again for every moment that shows one, and cancels the others.
 */
class NotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        for (moment in MomentRepository.getAllMoments()) {
            if (moment.isShowNotification) ReminderHelper.schedule(moment)
            else ReminderHelper.cancel(applicationContext, moment.id)
        }
        return Result.success()
    }
}
