/*
 * Shows every label in labels as a CheckBox row and keeps the checked ones in items, which callers
 * read as the selection. setItems seeds that selection and rebinds. Each row's checked state comes
 * from membership in items, and a click adds or removes the label to match the box.
 */
package com.briverex.ticker.ui.label

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.briverex.ticker.bean.Label

/**
 * Check list over labels (all choosable ones); items holds the checked ones.
 */
@Suppress("UNUSED_PARAMETER")
class TagSelectAdapter(context: Context, val labels: MutableList<Label>, dialog: PickTagsDialog) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = mutableListOf<Label>()

    fun setItems(list: List<Label>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = labels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(labelRow(parent, CheckBox(parent.context))) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val label = labels[position]
        (holder.itemView as CheckBox).apply {
            text = label.name
            isChecked = label in items
            // CheckBox toggles itself before the click listener runs, so isChecked already holds
            // the new state.
            setOnClickListener { if (isChecked) items.add(label) else items.remove(label) }
        }
    }
}
