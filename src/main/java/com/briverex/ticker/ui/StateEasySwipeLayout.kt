/*
 * Lets the last child be dragged left by up to the first child's width, uncovering that child.
 * onInterceptTouchEvent records the down position and takes over the gesture once horizontal
 * movement passes the touch slop; onTouchEvent then moves the content and, on release, snaps it
 * fully open or closed.
 */
package com.briverex.ticker.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Swipe-to-reveal row: the top (last) child slides left to uncover the first child, its menu.
 * isOpen keeps whether the menu is revealed.
 */
class StateEasySwipeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var isOpen = false
        private set
    private var downX = 0f
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Zero with fewer than two children, which clamps the content to zero so it cannot move.
     */
    private val menuWidth get() = if (childCount > 1) getChildAt(0).width.toFloat() else 0f

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // When a child took the down event, this is the only place downX is set for the drag that
        // follows.
        if (e.actionMasked == MotionEvent.ACTION_DOWN) downX = e.x
        return e.actionMasked == MotionEvent.ACTION_MOVE && abs(e.x - downX) > slop
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val content = getChildAt(childCount - 1) ?: return false
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = e.x
            MotionEvent.ACTION_MOVE -> content.translationX =
                ((if (isOpen) -menuWidth else 0f) + e.x - downX).coerceIn(-menuWidth, 0f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Beyond half the menu width counts as open; -120 with a 200 px menu opens.
                isOpen = content.translationX < -menuWidth / 2
                content.animate().translationX(if (isOpen) -menuWidth else 0f)
            }
        }
        return true
    }
}
