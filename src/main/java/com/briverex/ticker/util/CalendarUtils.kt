package com.briverex.ticker.util

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.util.request.targetTime
import java.util.TimeZone

/**
 * System calendar events of moments (needs the calendar permissions).
 */
object CalendarUtils {
    /** Returns the number of rows deleted. */
    fun deleteEvent(context: Context, eventId: Long): Int =
        context.contentResolver.delete(ContentUris.withAppendedId(Events.CONTENT_URI, eventId), null, null)

    /**
     * Adds a one-hour event at the moment's target to the first calendar the app may write to.
     * Returns the event id, or null without such a calendar.
     */
    fun insertEvent(context: Context, moment: Moment): Long? {
        val calendarId = context.contentResolver.query(
            Calendars.CONTENT_URI, arrayOf(Calendars._ID), "${Calendars.CALENDAR_ACCESS_LEVEL} >= ?",
            arrayOf(Calendars.CAL_ACCESS_CONTRIBUTOR.toString()), null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return null
        val start = moment.targetTime().millis
        val values = ContentValues().apply {
            put(Events.CALENDAR_ID, calendarId)
            put(Events.TITLE, moment.name)
            put(Events.DESCRIPTION, moment.note)
            put(Events.DTSTART, start)
            put(Events.DTEND, start + 3600_000L)
            put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        return context.contentResolver.insert(Events.CONTENT_URI, values)?.let { ContentUris.parseId(it) }
    }
}
