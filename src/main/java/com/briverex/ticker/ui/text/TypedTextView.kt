package com.briverex.ticker.ui.text

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Types its text one character at a time (typewriter) and reports each character with its index.
 * [getText] keeps the whole text; the part not typed yet is transparent.
 */
class TypedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun interface OnCharacterTypedListener {
        fun onCharacterTyped(character: Char, index: Int)
    }

    private var listener: OnCharacterTypedListener? = null
    private var fullText: CharSequence = ""
    private var typed = 0
    private val typeNext = object : Runnable {
        override fun run() {
            if (typed >= fullText.length) return
            reveal(++typed)
            listener?.onCharacterTyped(fullText[typed - 1], typed - 1)
            postDelayed(this, 80)
        }
    }

    fun setOnCharacterTypedListener(l: OnCharacterTypedListener) {
        listener = l
    }

    /**
     * While the view is not visible the text is set at once; otherwise it is typed anew.
     */
    fun setTypedText(text: CharSequence) {
        removeCallbacks(typeNext)
        fullText = text.toString()
        typed = 0
        if (visibility != VISIBLE) {
            this.text = fullText
            return
        }
        reveal(0)
        post(typeNext)
    }

    private fun reveal(count: Int) {
        text = SpannableString(fullText).apply {
            if (count < length) setSpan(ForegroundColorSpan(Color.TRANSPARENT), count, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
