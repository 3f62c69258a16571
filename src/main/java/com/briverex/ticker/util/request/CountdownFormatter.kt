package com.briverex.ticker.util.request

import com.blankj.utilcode.util.Utils
import com.briverex.ticker.R
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment
import com.nlf.calendar.Lunar
import com.nlf.calendar.LunarYear
import com.nlf.calendar.Solar
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.LocalDate
import org.joda.time.Period
import org.joda.time.PeriodType
import kotlin.math.abs
import kotlin.math.min

object CountdownFormatter {
    /**
     * Forgets the moment's server copy, so it is uploaded anew (after an account switch).
     */
    fun reset(moment: Moment) {
        moment.serverId = 0L
        moment.setNeedUpdate(true)
    }

    /**
     * The target date, e.g. "2024-05-01", with the time when it is not midnight.
     */
    fun formatDate(moment: Moment): String {
        val target = moment.targetTime()
        return target.toString(if (target.millisOfDay == 0) "yyyy-MM-dd" else "yyyy-MM-dd HH:mm")
    }

    /**
     * Next occurrence, today or later, of the birthday in sourceSolarDate (else targetDate): by
     * lunar month and day when dateType is 1, else by solar month and day (29 Feb gives 28 Feb).
     */
    fun nextBirthday(moment: Moment): DateTime {
        val source = (moment.sourceSolarDate ?: moment.targetDate).toLocalDate()
        val today = LocalDate.now()
        if (moment.dateType != 1) {
            val next = source.withYear(today.year)
            return (if (next.isBefore(today)) source.withYear(today.year + 1) else next).toDateTimeAtStartOfDay()
        }
        val birth = Solar.fromYmd(source.year, source.monthOfYear, source.dayOfMonth).lunar
        // A leap month has a negative number; the birthday then falls in the ordinary month.
        val month = abs(birth.month)
        var year = Solar.fromYmd(today.year, today.monthOfYear, today.dayOfMonth).lunar.year
        while (true) {
            // Day 30 in a 29-day month becomes day 29.
            val day = min(birth.day, LunarYear.fromYear(year).getMonth(month)?.dayCount ?: 29)
            val solar = Lunar.fromYmd(year, month, day).solar
            val next = LocalDate(solar.year, solar.month, solar.day)
            if (!next.isBefore(today)) return next.toDateTimeAtStartOfDay()
            year++
        }
    }
}

/** "Now" for the countdown: the pause time while the moment is paused. */
internal fun Moment.nowTime(): DateTime = pauseAt ?: DateTime.now()

/** The instant counted to: the next occurrence for a birthday, else the target date. */
internal fun Moment.targetTime(): DateTime =
    if (type == MomentType.BIRTHDAY) CountdownFormatter.nextBirthday(this) else targetDate

/** Calendar days from now to the target; negative once it has passed. */
internal fun Moment.daysLeft(): Int = Days.daysBetween(nowTime().toLocalDate(), targetTime().toLocalDate()).days

/**
 * Time left (or passed) as "12d 03:04:05", or with text as "12 days 3 hours 4 minutes 5 seconds".
 * hideZero drops the leading units that are 0. Not the same as CountdownFormatter.formatDate,
 * which gives the target date.
 */
fun Moment.formatCountdown(hideZero: Boolean = false, text: Boolean = false): String {
    val p = Period(nowTime(), targetTime(), PeriodType.dayTime())
    val v = intArrayOf(p.days, p.hours, p.minutes, p.seconds).map { abs(it) }
    val first = if (!hideZero) 0 else v.indexOfFirst { it != 0 }.let { if (it < 0) 3 else it }
    if (!text) return (if (first > 0) "" else "${v[0]}d ") + "%02d:%02d:%02d".format(v[1], v[2], v[3])
    val units = Utils.getApp().resources.getStringArray(R.array.countdown_units)
    return (first..3).joinToString(" ") { "${v[it]} ${units[it + 3]}" }
}
