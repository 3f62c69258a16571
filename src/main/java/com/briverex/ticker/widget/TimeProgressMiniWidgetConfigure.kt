/*
 * Lets the user set up one time-progress mini widget: its category, background colour, corner
 * radius and a shared real-time refresh switch. The widget id comes from the launching intent.
 * initData loads the stored record or makes a new one and fills the bound layout, and the
 * listeners then edit that in-memory record. Nothing is saved until OK, which stores the record,
 * redraws the widget through TimeProgressMiniWidgetProvider and returns RESULT_OK. The close
 * button returns RESULT_CANCELED without saving.
 */
package com.briverex.ticker.widget

import android.app.Activity
import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.briverex.ticker.PrefDelegate
import com.briverex.ticker.R
import com.briverex.ticker.activity.BaseActivity
import com.briverex.ticker.bean.TimeProgressMiniWidget
import com.briverex.ticker.databinding.WidgetTimeProgressMiniSettingsBinding
import com.briverex.ticker.db.repository.MiniTimeProgressWidgetRepository
import com.briverex.ticker.service.RealTimeService
import com.briverex.ticker.util.WidgetUpdater

open class TimeProgressMiniWidgetConfigure : BaseActivity() {

    private var widgetId: Int = 0
    private var widget: TimeProgressMiniWidget? = null
    private lateinit var mBinding: WidgetTimeProgressMiniSettingsBinding
    /**
     * Category labels indexed by the widget's type value; the dialog and initData both use the
     * item position as the type.
     */
    private val mTypesString by lazy { resources.getStringArray(R.array.time_progress_type) }
    private val mCategoryDialog by lazy {
        // Picking an entry stores its index as the type and shows the matching label; widget is
        // read at click time, so the dialog follows the record loaded by the latest initData.
        AlertDialog.Builder(this).setItems(mTypesString) { _, which ->
            widget?.type = which
            mBinding.type = mTypesString[which]
        }.create()
    }
    /**
     * A single boolean preference for the whole app, not one per widget; it defaults to false and
     * is written only when OK is pressed.
     */
    private var realtimeRefresh by PrefDelegate("siegoeX5ued4", false)

    /**
     * Set only by a user colour change; while false, OK keeps the record's existing background
     * colour instead of the seek bar's.
     */
    private var changeBgColor = false

    private fun getResultValue(widgetId: Int) = Intent().apply {
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
    }

    private fun initData() {
        // A missing extras bundle and a missing key both end as INVALID_APPWIDGET_ID, and the
        // activity then closes without setting a result.
        widgetId = intent
            ?.extras
            ?.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // An id with no stored record gets a new record with that id, held only in memory until
        // OK.
        widget = MiniTimeProgressWidgetRepository[widgetId]
        if (widget == null) {
            widget = TimeProgressMiniWidget().apply {
                id = widgetId.toLong()
            }
        }
        mBinding.type = mTypesString[widget?.type ?: 0]
        mBinding.colorSeekBar.color = widget!!.backgroundColor
        mBinding.switchRefresh.isChecked = realtimeRefresh
        mBinding.cornerSeeker.progress = widget!!.cornerRadius
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_widget_time_progress_mini_settings
        )
        initData()
        mBinding.layoutCategory.setOnClickListener {
            mCategoryDialog.show()
        }
        mBinding.btnOk.setOnClickListener {
            widget?.let {
                if (changeBgColor) {
                    it.backgroundColor = mBinding.colorSeekBar.color
                }
                MiniTimeProgressWidgetRepository.put(it)
                WidgetUpdater.logEvent(
                    this, "TIME_PROGRESS_MINI", map = hashMapOf(
                        "category" to it.type.toString()
                    )
                )
                // The application context is passed, so the redraw doesn't depend on this
                // activity, which finishes right after.
                TimeProgressMiniWidgetProvider.update(Utils.getApp(), it.id.toInt())
            }
            realtimeRefresh = mBinding.switchRefresh.isChecked
            // Only a checked switch starts RealTimeService here.
            if (realtimeRefresh) {
                RealTimeService.startRealtimeService(this)
            }
            // The result carries the widget id back to the host that launched this configuration
            // screen.
            setResult(Activity.RESULT_OK, getResultValue(widgetId))
            finish()
        }
        mBinding.imgClose.setOnClickListener {
            setResult(Activity.RESULT_CANCELED, getResultValue(widgetId))
            finish()
        }
        mBinding.cornerSeeker.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                widget?.cornerRadius = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })
        // Only a change after the first draw marks the colour as changed by the user.
        mBinding.colorSeekBar.setOnColorChangeListener { _, _, _ ->
            if (!mBinding.colorSeekBar.isFirstDraw()) {
                LogUtils.d("changed")
                changeBgColor = true
            }
        }
    }

    /**
     * A relaunch while this activity is alive replaces the intent and reloads, so the screen
     * switches to the newly requested widget id.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        initData()
    }

}
