package com.briverex.ticker.ui.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.briverex.ticker.R
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.ui.text.CountdownView
import com.briverex.ticker.widget2.MomentRepository

object DialogFactory {
    /**
     * The moment's name, date and a countdown that ticks while the dialog is shown.
     */
    fun createMomentDialog(moment: Moment, context: Context): AlertDialog {
        val countdown = CountdownView(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.text_primary))
            setMoment(moment)
            setShowPrefix(true)
        }
        return AlertDialog.Builder(context)
            .setTitle(moment.name)
            .setMessage(moment.targetDate?.toString("yyyy-MM-dd HH:mm"))
            .setView(countdown)
            .setPositiveButton(android.R.string.ok, null)
            .create().apply {
                setOnShowListener { countdown.onResume() }
                setOnDismissListener { countdown.onPause() }
            }
    }

    /**
     * Picks how an anniversary's countdown is split (CountdownView.PERIOD_TYPES). The choice is
     * saved on the stored moment at once, so the detail screen re-renders.
     */
    fun createFormatDialog(moment: Moment, context: Context): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(R.string.period_format)
            .setSingleChoiceItems(R.array.period_formats, moment.periodType) { dialog, which ->
                moment.periodType = which
                MomentRepository.findById(moment.id)?.let {
                    it.periodType = which
                    MomentRepository.updateMoment(it)
                }
                dialog.dismiss()
            }
            .create()
}
