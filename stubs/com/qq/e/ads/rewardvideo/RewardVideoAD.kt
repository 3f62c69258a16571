// Stand-in for Tencent's ad SDK reward video: a placeholder that "plays" for 3 s, rewards and closes.
package com.qq.e.ads.rewardvideo

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/**
 * posId and volumeOn are ignored here, unlike Tencent's SDK, where they pick the ad slot and
 * whether the video plays with sound.
 */
class RewardVideoAD(
    private val context: Context,
    posId: String,
    private val listener: RewardVideoADListener,
    volumeOn: Boolean
) {
    private val handler = Handler(Looper.getMainLooper())

    fun loadAD() {
        handler.post {
            listener.onADLoad()
            listener.onVideoCached()
        }
    }

    fun showAD() {
        val activity = context as Activity
        val view = TextView(activity).apply {
            text = "AD"
            textSize = 48f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(0xFF8E3FB5.toInt())
            setOnClickListener { listener.onADClick() }
        }
        activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        listener.onADShow()
        listener.onADExpose()
        handler.postDelayed({
            // A host closed before the end gets no reward.
            if (activity.isFinishing) return@postDelayed
            listener.onReward()
            listener.onVideoComplete()
            (view.parent as? ViewGroup)?.removeView(view)
            listener.onADClose()
        }, 3000)
    }
}
