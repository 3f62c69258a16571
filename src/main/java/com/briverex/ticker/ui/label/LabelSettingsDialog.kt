/*
 * Shows a bottom sheet of labels that switches between picking labels and an edit mode where
 * tapping a label renames it. The dialog keeps its own copy of the labels: setLabels fills it,
 * show passes it to the adapter, and adding a label appends to it and reports the whole list
 * through listener. setAdapter must run before show or any button tap, because adapter is read by
 * casting the RecyclerView's current adapter. Dismissing always leaves edit mode, so the next show
 * starts in pick mode.
 */
package com.briverex.ticker.ui.label

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.briverex.ticker.R
import com.briverex.ticker.activity.BaseActivity
import com.briverex.ticker.bean.Label

class LabelSettingsDialog(val activity: BaseActivity) : BottomSheetDialog(activity, R.style.BottomSheetDialog) {
    /**
     * The dialog owns this list. setLabels replaces its contents instead of keeping the caller's
     * list, and onAddTagClick appends to it.
     */
    val labels = mutableListOf<Label>()
    var listener: LabelSettingsListener? = null

    private val recyclerView: RecyclerView
    val rootView: View = LayoutInflater.from(activity).inflate(R.layout.dialog_pick_tags, null)

    /**
     * Nothing is stored here. Each read casts whatever adapter setAdapter installed, so a read
     * before setAdapter fails.
     */
    val adapter: LabelSettingsAdapter
        get() = recyclerView.adapter as LabelSettingsAdapter

    val editButton: MaterialButton
    val addButton: MaterialButton
    val titleView: TextView

    init {
        editButton = rootView.findViewById(R.id.btn_edit_label)
        addButton = rootView.findViewById(R.id.btn_add_tag)
        titleView = rootView.findViewById(R.id.tv_title)

        recyclerView = rootView.findViewById(com.example.countdown.R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        addButton.setOnClickListener(::onAddTagClick)
        editButton.setOnClickListener(::onEditTagClick)

        setContentView(rootView)
        setOnDismissListener(::onDialogDismissed)
    }

    /**
     * Keeps the adapter's flag, the edit button text, the add button and the title in step.
     * INVISIBLE hides the add button but keeps its space in the layout.
     */
    private fun setEditMode(editMode: Boolean) {
        adapter.setEditMode(editMode)
        if (editMode) {
            editButton.text = activity.getString(android.R.string.cancel)
            addButton.visibility = View.INVISIBLE
            titleView.text = activity.getString(R.string.edit_label)
        } else {
            editButton.text = activity.getString(R.string.edit_label)
            addButton.visibility = View.VISIBLE
            titleView.text = activity.getString(R.string.select_tag)
        }
    }

    /**
     * The new label is appended and the whole list is resubmitted to the adapter. onLabelsChanged
     * receives the full list, not just the new label.
     */
    private fun onAddTagClick(view: View) {
        AddLabelDialog(activity) {
            labels.add(it)
            adapter.submitLabels(labels)
            listener?.onLabelsChanged(labels)
        }.show()
    }

    interface LabelSettingsListener {
        fun onLabelsChanged(labels: List<Label>)

        fun onLabelUpdated(label: Label)
    }

    /**
     * The adapter's flag is the only record of the mode, so each tap flips it.
     */
    private fun onEditTagClick(view: View) {
        setEditMode(!adapter.isEditMode)
    }

    private fun onDialogDismissed(di: DialogInterface) {
        setEditMode(false)
    }

    fun setAdapter(labelSettingsAdapter: LabelSettingsAdapter) {
        recyclerView.adapter = labelSettingsAdapter
        // In edit mode a tap renames the label
        labelSettingsAdapter.onEdit = { label ->
            AddLabelDialog(activity, label) {
                // A rename redraws every row and reports only the label passed back, not the list.
                adapter.notifyDataSetChanged()
                listener?.onLabelUpdated(it)
            }.show()
        }
    }

    /**
     * Copies the entries, so later changes to newLabels do not reach the dialog. The adapter sees
     * them only at the next show.
     */
    fun setLabels(newLabels: List<Label>) {
        labels.clear()
        labels.addAll(newLabels)
    }


    override fun show() {
        // Labels are resubmitted only when the sheet goes from hidden to showing, so calling show
        // on an open sheet does nothing.
        if (!isShowing) {
            super.show()
            adapter.submitLabels(labels)
        }
    }
}
