package com.briverex.ticker.ui.label

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.briverex.ticker.R
import com.briverex.ticker.bean.Label
import com.briverex.ticker.db.DBBox
import com.briverex.ticker.widget2.LabelRepository

/**
 * Asks for a label name: without a label it adds a new one, with one it renames it. onSaved gets
 * the stored label. A blank name saves nothing.
 */
class AddLabelDialog(
    private val context: Context,
    private val label: Label? = null,
    private val onSaved: ((Label) -> Unit)? = null
) {
    fun show() {
        val input = EditText(context).apply {
            setSingleLine()
            setText(label?.name)
        }
        AlertDialog.Builder(context)
            .setTitle(if (label == null) R.string.add_label else R.string.edit_label)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val text = input.text.toString().trim()
                if (text.isNotEmpty()) {
                    val saved = label?.apply {
                        name = text
                        DBBox.labelBox.put(this)
                    } ?: LabelRepository.add(text)
                    onSaved?.invoke(saved)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
