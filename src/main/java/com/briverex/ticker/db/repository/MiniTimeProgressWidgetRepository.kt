/*
 * Thin wrapper over the mini-widget box: each call widens the Int id to the Long key, and get
 * returns null when no record has that id.
 */
package com.briverex.ticker.db.repository

import com.briverex.ticker.bean.TimeProgressMiniWidget
import com.briverex.ticker.db.DBBox

/** Mini time-progress widget settings, keyed by appWidgetId. */
object MiniTimeProgressWidgetRepository {
    operator fun get(id: Int): TimeProgressMiniWidget? = DBBox.miniWidgetBox.get(id.toLong())

    fun put(widget: TimeProgressMiniWidget) {
        DBBox.miniWidgetBox.put(widget)
    }

    fun remove(id: Int) {
        DBBox.miniWidgetBox.remove(id.toLong())
    }
}
