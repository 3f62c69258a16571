/*
 * Adds two default labels from string resources, but only when the label box is empty, so a
 * repeated call adds nothing.
 */
package com.briverex.ticker.widget2

import android.content.Context
import com.briverex.ticker.R

/** First-run data, created once (MainActivity's "ejooY2uu" flag). */
object DataCacheManager {
    fun create(context: Context) {
        if (LabelRepository.getAll().isEmpty()) {
            LabelRepository.add(context.getString(R.string.default_label_family))
            LabelRepository.add(context.getString(R.string.default_label_work))
        }
    }
}
