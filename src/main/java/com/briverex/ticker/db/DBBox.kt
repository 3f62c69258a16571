/*
 * Wraps the ObjectBox store and hands out a Box for each entity type from it. init has to run
 * before any box is read, because every getter goes through store.
 */
package com.briverex.ticker.db

import android.content.Context
import com.briverex.ticker.bean.Alert
import com.briverex.ticker.bean.CalendarEvent
import com.briverex.ticker.bean.DetailSettings
import com.briverex.ticker.bean.Label
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.MyObjectBox
import com.briverex.ticker.bean.TimeProgressMiniWidget
import com.briverex.ticker.bean.Widget
import io.objectbox.Box
import io.objectbox.BoxStore

/** The app's one BoxStore (in <filesDir>/objectbox/objectbox), opened by MyApplication. */
object DBBox {
    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var store: BoxStore

    fun init(context: Context) {
        // Built on the application context so the store keeps no reference to a shorter-lived
        // Activity or Service context.
        store = MyObjectBox.builder().androidContext(context.applicationContext).build()
    }

    // getters, not cached: the store is reopened when the application is created again
    val momentBox: Box<Moment> get() = store.boxFor(Moment::class.java)
    val widgetBox: Box<Widget> get() = store.boxFor(Widget::class.java)
    val miniWidgetBox: Box<TimeProgressMiniWidget> get() = store.boxFor(TimeProgressMiniWidget::class.java)
    val detailSettingsBox: Box<DetailSettings> get() = store.boxFor(DetailSettings::class.java)
    val calendarEventBox: Box<CalendarEvent> get() = store.boxFor(CalendarEvent::class.java)
    val labelBox: Box<Label> get() = store.boxFor(Label::class.java)
    val alertBox: Box<Alert> get() = store.boxFor(Alert::class.java)
}
