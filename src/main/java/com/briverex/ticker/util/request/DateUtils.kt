package com.briverex.ticker.util.request

import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import org.joda.time.DateTime

object DateUtils {
    /** The solar day in the calendar library, which also knows its constellation. */
    fun toSolar(d: DateTime): Solar = Solar.fromYmd(d.year, d.monthOfYear, d.dayOfMonth)

    fun toLunar(d: DateTime): Lunar = toSolar(d).lunar

    fun formatSolar(d: DateTime): String = d.toString("MM-dd")
}
