/*
 * Shows labels in a bottom sheet that reuses the label-settings layout, with its two buttons
 * relabeled as OK and Cancel. The adapter keeps all labels in labels and the selection in items.
 * items starts from selectedLabels and is reset from it on every show. On OK, items is handed to
 * listener and stored back as selectedLabels. Cancel only dismisses and leaves selectedLabels
 * unchanged, so the next show restores the earlier choice.
 */
package com.briverex.ticker.ui.label

import android.view.LayoutInflater
import android.widget.TextView
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.briverex.ticker.R
import com.briverex.ticker.activity.BaseActivity
import com.briverex.ticker.bean.Label

class PickTagsDialog(
    val activity: BaseActivity,
    var selectedLabels: List<Label>,
    var listener: TagSelectListener? = null
) : BottomSheetDialog(activity, R.style.BottomSheetDialog) {

    var adapter: TagSelectAdapter

    private val recyclerView: RecyclerView

    init {
        val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_pick_tags, null)
        recyclerView = rootView.findViewById(com.example.countdown.R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter starts with an empty items list that is then filled with the initial
        // selectedLabels. The dialog passes itself to the adapter.
        adapter = TagSelectAdapter(activity, mutableListOf(), this)
        adapter.items.addAll(selectedLabels)
        recyclerView.adapter = adapter

        val editButton = rootView.findViewById<MaterialButton>(R.id.btn_edit_label)
        val addButton = rootView.findViewById<MaterialButton>(R.id.btn_add_tag)
        val titleView = rootView.findViewById<TextView>(R.id.tv_title)

        titleView.text = activity.getString(R.string.select_tag)
        editButton.text = activity.getString(android.R.string.ok)
        editButton.icon = ContextCompat.getDrawable(activity, R.drawable.ic_check_white_24dp)
        addButton.text = activity.getString(android.R.string.cancel)
        addButton.icon = ContextCompat.getDrawable(activity, R.drawable.ic_close_white_24dp)
        // The layout's add button acts as Cancel and its edit button acts as OK.
        addButton.setOnClickListener(::onCancelClick)
        editButton.setOnClickListener(::onOkClick)

        setContentView(rootView)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onOkClick(view: View) {
        listener?.onTagsSelected(adapter.items)
        selectedLabels = adapter.items
        dismiss()
    }

    /**
     * Replaces the full set of labels shown, separately from the selection in items.
     */
    fun setLabels(labels: List<Label>) {
        adapter.labels.clear()
        adapter.labels.addAll(labels)
        adapter.notifyDataSetChanged()
    }

    override fun show() {
        super.show()
        // A copy of selectedLabels is passed, so choices made in the sheet do not change
        // selectedLabels until OK. Setting the adapter again makes the RecyclerView rebind its
        // rows.
        adapter.setItems(selectedLabels.toList())
        recyclerView.adapter = adapter
    }

    interface TagSelectListener {
        fun onTagsSelected(labels: List<Label>)
    }
}
