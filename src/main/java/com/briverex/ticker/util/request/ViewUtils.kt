package com.briverex.ticker.util.request

import android.view.View

object ViewRotator {
    /**
     * Turns the view to angle the short way round, e.g. from 270 to 0 through 360.
     */
    fun rotate(view: View, angle: Float) {
        val from = view.rotation
        val delta = ((angle - from) % 360 + 540) % 360 - 180
        view.animate().rotation(from + delta).setDuration(300).start()
    }
}

object ViewVisibility {
    fun show(v: View) {
        v.visibility = View.VISIBLE
    }

    /** Keeps the view's space. */
    fun hide(v: View) {
        v.visibility = View.INVISIBLE
    }

    fun gone(v: View) {
        v.visibility = View.GONE
    }
}

fun View.show() = ViewVisibility.show(this)

fun View.hide() = ViewVisibility.hide(this)

fun View.rotateTo(angle: Float) = ViewRotator.rotate(this, angle)
