/*
 * Keeps its own copy of the labels and an edit flag; submitLabels and setEditMode each replace
 * state and rebind every row. Rows are TextViews from labelRow, with the pencil at the end only in
 * edit mode. The click lambda reads editMode when the tap happens, not when the row was bound.
 */
package com.briverex.ticker.ui.label

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briverex.ticker.R
import com.briverex.ticker.bean.Label

/**
 * Label rows. A tap passes the label to onSelect, or in edit mode (pencil shown) to onEdit.
 */
class LabelSettingsAdapter(private val onSelect: (Label) -> Unit = {}) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val labels = mutableListOf<Label>()
    private var editMode = false
    var onEdit: ((Label) -> Unit)? = null

    val isEditMode get() = editMode

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        notifyDataSetChanged()
    }

    fun submitLabels(labels: List<Label>) {
        // Copying into the owned list keeps later changes to the caller's list out of the adapter.
        this.labels.clear()
        this.labels.addAll(labels)
        notifyDataSetChanged()
    }

    override fun getItemCount() = labels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(labelRow(parent)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val label = labels[position]
        (holder.itemView as TextView).apply {
            text = label.name
            // Passing 0 clears a drawable slot, so leaving edit mode removes the pencil on rebind.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, if (editMode) R.drawable.ic_edit_24dp else 0, 0)
            setOnClickListener { if (editMode) onEdit?.invoke(label) else onSelect(label) }
        }
    }
}

/** A plain one-line row for the label lists. */
internal fun labelRow(parent: ViewGroup, view: TextView = TextView(parent.context)) = view.apply {
    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // 16 dp horizontal and 8 dp vertical padding, e.g. 32 and 16 px at density 2.
    val pad = (16 * resources.displayMetrics.density).toInt()
    setPadding(pad, pad / 2, pad, pad / 2)
    textSize = 16f
}
