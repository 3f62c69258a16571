package com.briverex.ticker.util

import android.content.Context
import com.briverex.ticker.R
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.util.request.DensityUtils
import org.joda.time.DateTime
import org.joda.time.LocalDate
import kotlin.math.abs

object DayCounter {
    fun absolute(n: Int) = abs(n)

    /**
     * The day count as shown, without sign: -12 (12 days since) shows 12.
     */
    fun toDisplayCount(days: Int) = abs(days)

    fun dp2px(dp: Int) = DensityUtils.dp(dp)

    /**
     * The moment's picture path or URL; without one, the default picture as an android.resource
     * URI, which Glide and the photo viewer load like any other.
     */
    fun getPhotoPath(moment: Moment, context: Context): String =
        moment.image?.takeIf { it.isNotEmpty() }
            ?: "android.resource://${context.packageName}/${R.drawable.default_picture}"

    /**
     * The background picture, falling back to the moment's picture.
     */
    fun getBackgroundPicture(moment: Moment, context: Context): String =
        moment.bgPicturePath?.takeIf { it.isNotEmpty() } ?: getPhotoPath(moment, context)

    /**
     * True when the date is today, e.g. the birthday itself has come.
     */
    fun isSpecial(date: DateTime) = date.toLocalDate() == LocalDate.now()
}
