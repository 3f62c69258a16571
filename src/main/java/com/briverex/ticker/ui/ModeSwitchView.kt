/*
 * Lottie animation view whose refresh() just plays the animation it has been given.
 */
package com.briverex.ticker.ui

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

/** Animated mode-switch icon. */
class ModeSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LottieAnimationView(context, attrs) {

    fun refresh() = playAnimation()
}
