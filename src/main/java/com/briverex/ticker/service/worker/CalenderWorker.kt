package com.briverex.ticker.service.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.briverex.ticker.db.DBBox
import com.briverex.ticker.util.CalendarUtils

/**
 * Creates the system calendar event of each recorded moment that has none yet, and keeps its id.
 */
class CalenderWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        for (event in DBBox.calendarEventBox.all.filter { it.eventId == null }) {
            val moment = event.moment ?: continue
            event.eventId = CalendarUtils.insertEvent(applicationContext, moment) ?: continue
            DBBox.calendarEventBox.put(event)
        }
        return Result.success()
    }
}
