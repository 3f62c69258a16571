// Stand-in for Tencent's ad SDK splash ad: a plain placeholder that shows for 5 s, then is dismissed.
package com.qq.e.ads.splash

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class SplashAD(
    private val activity: Activity,
    private val skipView: View?,
    posId: String,
    private val listener: SplashADListener,
    fetchDelay: Int
) {
    private val handler = Handler(Looper.getMainLooper())
    private var millisLeft = 5000L
    private var dismissed = false

    fun fetchAndShowIn(container: ViewGroup) {
        // The "load" finishes on the next loop, as a real fetch would.
        handler.post {
            if (activity.isFinishing) return@post
            container.addView(TextView(activity).apply {
                text = "AD"
                textSize = 48f
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundColor(0xFF3F6FB5.toInt())
                setOnClickListener { listener.onADClicked() }
            }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            skipView?.setOnClickListener { dismiss() }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L)
            listener.onADPresent()
            listener.onADExposure()
            tick()
        }
    }

    // Reports 5000, 4000 ... 1000 ms left, one a second, then dismisses. Stops once the host finishes.
    private fun tick() {
        if (dismissed || activity.isFinishing) return
        if (millisLeft <= 0) return dismiss()
        listener.onADTick(millisLeft)
        millisLeft -= 1000
        handler.postDelayed({ tick() }, 1000)
    }

    private fun dismiss() {
        if (dismissed) return
        dismissed = true
        handler.removeCallbacksAndMessages(null)
        listener.onADDismissed()
    }
}
