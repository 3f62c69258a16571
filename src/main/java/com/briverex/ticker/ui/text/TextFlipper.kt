package com.briverex.ticker.ui.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows the texts of a list in turn, each for the given duration, starting again after the last.
 */
class TextFlipper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var texts: List<String> = emptyList()
    private var index = 0
    private var duration = 0L
    private val flip = object : Runnable {
        override fun run() {
            text = texts[index++ % texts.size]
            postDelayed(this, duration)
        }
    }

    fun startFlipping(duration: Long, list: List<String>) {
        removeCallbacks(flip)
        texts = list.toList()
        index = 0
        this.duration = duration
        if (texts.isNotEmpty()) flip.run()
    }
}
