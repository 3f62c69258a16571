/*
 * FrameLayout that inflates its own binding into itself and reads icon, title and lock-icon flag
 * from XML at construction. The checked state is a private field mirrored to isActivated, so
 * state-based drawables can follow it.
 */
package com.briverex.ticker.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.briverex.ticker.R
import com.briverex.ticker.databinding.ViewMomentFunctionButtonBinding

/**
 * Toggle tile with an icon (android:src), a title (android:text) and an optional small lock icon
 * (app:showLeftIcon).
 * With a listener set, a click flips the checked state and reports it; click listeners still run.
 */
class MomentFunctionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface MomentFunctionButtonListener {
        fun onCheckedChanged(checked: Boolean, button: MomentFunctionButton)
    }

    /**
     * attachToRoot true makes the layout's views children of this FrameLayout.
     */
    private val binding = ViewMomentFunctionButtonBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: MomentFunctionButtonListener? = null
    private var checked = false

    val iconView: ImageView
        get() = binding.imgIcon

    var title: String
        get() = binding.tvTitle.text.toString()
        set(value) {
            binding.tvTitle.text = value
        }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MomentFunctionButton)
        iconView.setImageDrawable(a.getDrawable(R.styleable.MomentFunctionButton_android_src))
        title = a.getString(R.styleable.MomentFunctionButton_android_text) ?: ""
        setShowLeftIcon(a.getBoolean(R.styleable.MomentFunctionButton_showLeftIcon, false))
        // Recycled only after all reads; isClickable is set so taps reach performClick even with
        // no click listener registered.
        a.recycle()
        isClickable = true
    }

    fun setListener(l: MomentFunctionButtonListener?) {
        listener = l
    }

    /**
     * Does not call the listener, so changes made in code are not reported.
     */
    fun setChecked(checked: Boolean) {
        this.checked = checked
        isActivated = checked
    }

    fun setShowLeftIcon(show: Boolean) {
        binding.imgLeft.visibility = if (show) VISIBLE else GONE
    }

    override fun performClick(): Boolean {
        // Without a listener a click leaves the checked state alone; with one, the state flips
        // first so the callback sees the new value, then super runs the click listeners.
        listener?.let {
            setChecked(!checked)
            it.onCheckedChanged(checked, this)
        }
        return super.performClick()
    }
}
