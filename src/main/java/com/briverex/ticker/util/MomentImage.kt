package com.briverex.ticker.util

import android.content.Context
import com.briverex.ticker.bean.Moment

/**
 * The moment's picture for Glide: its path or URL, or the default picture.
 */
fun Moment.getImage(context: Context): Any = DayCounter.getPhotoPath(this, context)
