package com.briverex.ticker.util

import org.joda.time.DateTime

/**
 * Progress 0..1 of the current day, week, month or year: the types are the indices of
 * R.array.time_progress_type (0 day, 1 week from Monday, 2 month, 3 year; any other counts as year).
 */
object ProgressCalculator {
    fun calculateProgress(types: List<Int>): Map<Int, Double> {
        val now = DateTime.now()
        return types.associateWith { type ->
            val start = when (type) {
                0 -> now
                1 -> now.withDayOfWeek(1)
                2 -> now.withDayOfMonth(1)
                else -> now.withDayOfYear(1)
            }.withTimeAtStartOfDay()
            val end = when (type) {
                0 -> start.plusDays(1)
                1 -> start.plusWeeks(1)
                2 -> start.plusMonths(1)
                else -> start.plusYears(1)
            }
            (now.millis - start.millis).toDouble() / (end.millis - start.millis)
        }
    }
}
