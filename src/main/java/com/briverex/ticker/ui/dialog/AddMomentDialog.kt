/*
 * Builds the sheet's content in code: a vertical list with one 18 sp text row for each MomentType.
 * Each row is labelled from moment_types by the type's ordinal, so that array must list names in
 * enum order and have at least as many entries as there are types.
 */
package com.briverex.ticker.ui.dialog

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.briverex.ticker.R
import com.briverex.ticker.api.result.enums.MomentType

/**
 * Sheet with one row per moment type; a tap reports the type (the listener closes the sheet).
 */
class AddMomentDialog(activity: Activity, private val listener: OnTypeSelectedListener) :
    BottomSheetDialog(activity, R.style.BottomSheetDialog) {

    interface OnTypeSelectedListener {
        fun onTypeSelected(type: MomentType)
    }

    init {
        val names = activity.resources.getStringArray(R.array.moment_types)
        // 16 dp in pixels; at density 2.75 this gives 44, with 22 px above and below the list.
        val pad = (16 * activity.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, pad / 2, 0, pad / 2)
            MomentType.values().forEach { type ->
                addView(TextView(activity).apply {
                    text = names[type.ordinal]
                    textSize = 18f
                    setPadding(pad, pad, pad, pad)
                    setOnClickListener { listener.onTypeSelected(type) }
                })
            }
        })
    }
}
