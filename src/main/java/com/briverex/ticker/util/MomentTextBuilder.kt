package com.briverex.ticker.util

import android.content.Context
import android.graphics.Typeface
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.StyleSpan
import androidx.annotation.StringRes
import com.briverex.ticker.R
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.util.request.CountdownFormatter
import com.briverex.ticker.util.request.daysLeft
import com.briverex.ticker.util.request.nowTime
import com.briverex.ticker.util.request.targetTime
import org.joda.time.Period
import kotlin.math.abs

/**
 * Builds the day-count text of a moment: label, number, unit and (with details) the target date,
 * e.g. "In 12 days" or "Already 30 days"; "Today" on the day itself.
 */
class MomentTextBuilder(private val context: Context) {
    private lateinit var moment: Moment
    @StringRes private var todayText = R.string.count_list_today
    @StringRes private var sinceText = R.string.count_list_since
    @StringRes private var untilText = R.string.count_list_until
    private var bold = false
    private var centered = false
    private var details = false
    private var prefix = true
    // dp sizes of label, number, unit and details; 0 keeps the view's size.
    private val sizes = IntArray(4)

    fun setMoment(moment: Moment) = apply { this.moment = moment }

    fun forMoment(moment: Moment) = setMoment(moment)

    fun setTodayText(@StringRes id: Int) = apply { todayText = id }

    fun setSinceText(@StringRes id: Int) = apply { sinceText = id }

    fun setUntilText(@StringRes id: Int) = apply { untilText = id }

    /** Bold number. */
    fun setBold(bold: Boolean) = apply { this.bold = bold }

    /** Centred, one part a line. */
    fun setCentered(centered: Boolean) = apply { this.centered = centered }

    /** Adds the target date. */
    fun withDetails(details: Boolean) = apply { this.details = details }

    /** The "In"/"Already" label; "Today" is always shown. */
    fun withPrefix(prefix: Boolean) = apply { this.prefix = prefix }

    fun setFirstLineSize(size: Int) = apply { sizes[0] = size }

    fun setSecondLineSize(size: Int) = apply { sizes[1] = size }

    fun setThirdLineSize(size: Int) = apply { sizes[2] = size }

    /** Size of the details part. */
    fun setNoteSize(size: Int) = apply { sizes[3] = size }

    /**
     * Years to seconds from now (the pause time while paused) to the target; negative once passed.
     */
    fun calculatePeriod(): Period = Period(moment.nowTime(), moment.targetTime())

    fun build(): SpannableStringBuilder {
        val days = moment.daysLeft()
        val label = context.getString(if (days > 0) untilText else if (days < 0) sinceText else todayText)
        val date = CountdownFormatter.formatDate(moment)
        val parts = arrayOf(
            label.takeIf { prefix || days == 0 },
            if (days == 0) null else abs(days).toString(),
            if (days == 0) null else context.getString(R.string.count_unit_days),
            if (!details) null else if (centered) date else "($date)"
        )
        val text = SpannableStringBuilder()
        parts.forEachIndexed { i, part ->
            if (part == null) return@forEachIndexed
            if (text.isNotEmpty()) text.append(if (centered) "\n" else " ")
            val start = text.length
            text.append(part)
            if (sizes[i] > 0) text.setSpan(AbsoluteSizeSpan(sizes[i], true), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (bold && i == 1) text.setSpan(StyleSpan(Typeface.BOLD), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (centered) {
            text.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return text
    }
}
