package com.briverex.ticker.ui

import android.content.Context
import android.util.AttributeSet
import com.flaviofaria.kenburnsview.KenBurnsView

/**
 * Ken Burns picture that remembers whether it is paused. setAnimation(false) freezes the picture.
 */
class BackgroundPictureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KenBurnsView(context, attrs) {

    var isPaused = false
        private set

    override fun pause() {
        isPaused = true
        super.pause()
    }

    override fun resume() {
        isPaused = false
        super.resume()
    }

    fun setAnimation(enabled: Boolean) {
        if (enabled) resume() else pause()
    }
}
