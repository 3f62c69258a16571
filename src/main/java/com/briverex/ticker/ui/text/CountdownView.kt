/*
 * Turns a Moment into a Joda Period between now, or pauseAt, and its target, and writes each unit
 * into its own cell as a large number over a small label. The tick Runnable reposts itself every
 * second and calls update, which recomputes everything from the current moment. Assigning moment
 * resets pending, so OnExpiredListener fires at most once per assignment. Ticking starts through
 * onResume, setup or setAutoUpdate and stops through onPause.
 */
package com.briverex.ticker.ui.text

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.briverex.ticker.R
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.util.request.CountdownFormatter
import org.joda.time.DateTime
import org.joda.time.DurationFieldType
import org.joda.time.Period
import org.joda.time.PeriodType

/**
 * Live countdown: an optional prefix (remaining / elapsed) and one cell per unit from years down to
 * seconds; leading zero units are hidden. Ticks every second between onResume and onPause. A paused
 * moment (pauseAt set) stays frozen at pauseAt.
 */
class CountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnExpiredListener {
        fun onExpired()
    }

    private val prefixView = TextView(context)
    /**
     * update reads units[i] beside cells[i] and FIELDS[i], so the string array needs seven entries
     * in the same order.
     */
    private val cells = List(FIELDS.size) { TextView(context).apply { gravity = Gravity.CENTER } }
    private val units = resources.getStringArray(R.array.countdown_units)
    private var expiredListener: OnExpiredListener? = null
    // True while the target is still ahead and its passing has not been reported yet
    private var pending = false
    private var largeSize = 28f
    private val tick = object : Runnable {
        override fun run() {
            update()
            postDelayed(this, 1000)
        }
    }

    @set:JvmName("assignMoment")
    var moment: Moment? = null
        set(value) {
            field = value
            // A null moment or target gives false, and a target already reached at assignment
            // never triggers the listener.
            pending = value?.let { m -> targetOf(m)?.isAfter(m.pauseAt ?: DateTime.now()) } == true
            update()
        }

    init {
        gravity = Gravity.CENTER
        prefixView.visibility = GONE
        addView(prefixView)
        cells.forEach { addView(it) }
        setTextColor(Color.WHITE)
        setTextSizes(largeSize, 12f)
    }

    fun setMoment(m: Moment) {
        moment = m
    }

    fun setOnExpiredListener(l: OnExpiredListener) {
        expiredListener = l
    }

    fun setShowPrefix(show: Boolean) {
        prefixView.visibility = if (show) VISIBLE else GONE
    }

    /**
     * Each cell gets half the gap on both sides, so neighbours end up a full gap apart: gap 10
     * gives 5 and 5.
     */
    fun setMargin(gap: Int) {
        (cells + prefixView).forEach { (it.layoutParams as LayoutParams).setMargins(gap / 2, 0, gap / 2, 0) }
        requestLayout()
    }

    fun setTextSizes(largeSize: Float, smallSize: Float) {
        this.largeSize = largeSize
        (cells + prefixView).forEach { it.textSize = smallSize }
        update()
    }

    fun setTextColor(color: Int) {
        (cells + prefixView).forEach { it.setTextColor(color) }
    }

    fun getPeriodCount() = cells.count { it.visibility == VISIBLE }

    fun contentWidth(): Float {
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        return measuredWidth.toFloat()
    }

    fun onResume() {
        removeCallbacks(tick)
        post(tick)
    }

    fun onPause() {
        removeCallbacks(tick)
    }

    fun setup() = onResume()

    fun setAutoUpdate() = onResume()

    fun reset() {
        moment = null
    }

    /**
     * Birthdays count to the next birthday, anniversaries in mode 1 to the next anniversary, all
     * others to (or from) the date itself.
     */
    private fun targetOf(m: Moment): DateTime? {
        val date = m.targetDate ?: return null
        return when {
            m.type == MomentType.BIRTHDAY -> CountdownFormatter.nextBirthday(m)
            // Only a passed date moves: its day this year is used, or the same day next year if
            // that has also passed.
            m.type == MomentType.ANNIVERSARY && m.anniversaryMode == 1 && date.isBeforeNow -> {
                val next = date.withYear(DateTime.now().year)
                if (next.isBeforeNow) next.plusYears(1) else next
            }
            else -> date
        }
    }

    private fun update() {
        val m = moment
        val target = m?.let { targetOf(it) }
        if (m == null || target == null) {
            cells.forEach { it.visibility = GONE }
            return
        }
        val now = m.pauseAt ?: DateTime.now()
        val since = !target.isAfter(now)
        // Clearing pending first makes the callback fire once, even though the tick keeps running
        // after the target.
        if (since && pending) {
            pending = false
            expiredListener?.onExpired()
        }
        // An out-of-range periodType, e.g. 5, falls back to yearMonthDayTime.
        val type = PERIOD_TYPES.getOrElse(m.periodType) { PERIOD_TYPES[0] }
        val period = if (since) Period(target, now, type) else Period(now, target, type)
        prefixView.setText(if (since) R.string.countdown_elapsed else R.string.countdown_remaining)
        // AbsoluteSizeSpan without the dip flag takes pixels, so the sp size is converted first.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, largeSize, resources.displayMetrics).toInt()
        var shown = false
        FIELDS.forEachIndexed { i, field ->
            val value = period.get(field)
            // Once a non-zero unit is met, all smaller units show too, and seconds always show: 0
            // years, 0 months, 2 weeks shows weeks to seconds.
            shown = shown || value != 0 || i == FIELDS.size - 1
            // A unit the period type lacks reads 0 and stays hidden: with dayTime, 40 days shows
            // days to seconds only.
            cells[i].visibility = if (shown && type.isSupported(field)) VISIBLE else GONE
            // Indices 4 to 6 are hours, minutes and seconds, padded to two digits: 5 shows 05.
            val number = if (i > 3) "%02d".format(value) else value.toString()
            cells[i].text = SpannableString("$number\n${units[i]}").apply {
                setSpan(AbsoluteSizeSpan(px), 0, number.length, 0)
            }
        }
    }

    companion object {
        private val FIELDS = arrayOf(
            DurationFieldType.years(), DurationFieldType.months(), DurationFieldType.weeks(),
            DurationFieldType.days(), DurationFieldType.hours(), DurationFieldType.minutes(),
            DurationFieldType.seconds()
        )

        /** Moment.periodType indexes this list, in the order of R.array.period_formats. */
        val PERIOD_TYPES: Array<PeriodType> =
            arrayOf(PeriodType.yearMonthDayTime(), PeriodType.yearWeekDayTime(), PeriodType.dayTime())
    }
}
