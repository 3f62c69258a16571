/*
 * Reads the AppWidget id from the launching intent, then loads that widget's row or builds a fresh
 * one in memory. It fills a moment spinner, a black-text radio button and a title check box from
 * the row. The OK click copies the three choices back, stores the row, starts the real-time
 * service and returns RESULT_OK with the id, while an invalid id ends the screen at once.
 */
package com.briverex.ticker.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.Spinner
import com.briverex.ticker.R
import com.briverex.ticker.activity.BaseActivity
import com.briverex.ticker.bean.enumeration.WidgetType
import com.briverex.ticker.service.RealTimeService
import com.briverex.ticker.widget2.MomentRepository
import com.briverex.ticker.widget2.WidgetRepository

/**
 * Configuration screen for a real-time widget: the moment it shows, its text colour and its title.
 * Nothing is saved until OK is pressed.
 */
class RealTimeWidgetConfigure : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_time_widget_configure)
        // A launch without the extra yields INVALID_APPWIDGET_ID, which the check below turns into
        // an immediate finish.
        val widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        val result = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        // Leaving without OK makes the host discard a widget that is being added.
        setResult(Activity.RESULT_CANCELED, result)
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }
        // A fresh row from newWidget is stored only by the OK click, so backing out leaves no row
        // behind.
        val widget = WidgetRepository.findById(widgetId) ?: WidgetTools.newWidget(widgetId, WidgetType.REAL_TIME)
        val moments = MomentRepository.getAllMoments()
        val spinner = findViewById<Spinner>(R.id.spinner_moment)
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, moments.map { it.name })
        // When the widget's moment is not in the list, indexOfFirst gives -1, which is clamped to
        // 0, so the first moment is preselected.
        spinner.setSelection(moments.indexOfFirst { it.id == widget.moment.targetId }.coerceAtLeast(0))
        val black = findViewById<RadioButton>(R.id.rb_black)
        // Only an exact Color.BLACK checks this button; with any other colour the layout's initial
        // check state stays, and OK then saves white unless black is checked.
        if (widget.textColor == Color.BLACK) black.isChecked = true
        val showTitle = findViewById<CheckBox>(R.id.cb_show_title)
        showTitle.isChecked = widget.isShowTitle

        findViewById<View>(R.id.btn_ok).setOnClickListener {
            // With no moments the selected position is -1, so getOrNull gives null and the widget
            // keeps its current target.
            moments.getOrNull(spinner.selectedItemPosition)?.let { widget.moment.target = it }
            widget.textColor = if (black.isChecked) Color.BLACK else Color.WHITE
            widget.showTitle = showTitle.isChecked
            WidgetRepository.update(widget)
            // A start of the service rebuilds every real-time widget with its stored settings.
            RealTimeService.startRealtimeService(this)
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }
}
