/*
 * Snaps the view to 80% scale, then overshoots back to full size over 200 ms.
 */
package com.briverex.ticker.util

import android.view.View
import android.view.animation.OvershootInterpolator

/** Short shrink-and-bounce of a tapped view. */
fun View.playClickAnimation() {
    animate().cancel()
    scaleX = 0.8f
    scaleY = 0.8f
    animate().scaleX(1f).scaleY(1f).setDuration(200).setInterpolator(OvershootInterpolator()).start()
}
