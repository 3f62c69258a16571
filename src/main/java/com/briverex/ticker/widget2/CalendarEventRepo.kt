package com.briverex.ticker.widget2

import com.briverex.ticker.bean.CalendarEvent
import com.briverex.ticker.db.DBBox

/** Which moments have a system-calendar entry (one per moment, keyed by the moment id). */
object CalendarEventRepo {
    fun isEventCreated(momentId: Long): Boolean = DBBox.calendarEventBox.contains(momentId)

    fun getEvent(momentId: Long): CalendarEvent? = DBBox.calendarEventBox.get(momentId)

    fun addEvent(event: CalendarEvent) {
        DBBox.calendarEventBox.put(event)
    }

    fun removeEvent(event: CalendarEvent) {
        DBBox.calendarEventBox.remove(event)
    }
}
