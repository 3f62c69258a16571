/*
 * Loads a rewarded video ad as soon as it is created and shows it the moment loading completes.
 * The activity's result becomes RESULT_OK only when the video plays to the end. Closing the ad
 * finishes with whatever result was set, so a caller waiting for a result can tell a completed
 * view from an abandoned one. Errors are reported through WidgetUpdater before finishing.
 */
package com.briverex.ticker.activity

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.LogUtils
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.briverex.ticker.util.WidgetUpdater

class VideoADActivity : AppCompatActivity(), RewardVideoADListener {
    /**
     * Nullable because it is built in onCreate with the activity as context; the callbacks assume
     * it was set there.
     */
    private var rewardAd: RewardVideoAD? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rewardAd = RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", this, false)
        rewardAd!!.loadAD()
    }

    override fun onADLoad() {
        // Shown at once instead of waiting for onVideoCached.
        rewardAd!!.showAD()

        LogUtils.d("广告加载成功")
    }

    override fun onVideoCached() {
    }

    override fun onADShow() {//广告加载展示
        LogUtils.d("广告加载展示")
    }

    override fun onADExpose() {
    }

    override fun onReward() {
    }

    override fun onADClick() {    //广告加载点击
        LogUtils.d("广告加载点击")
    }

    override fun onVideoComplete() {
        LogUtils.d("广告播放完成")
        // Only sets the result; the activity stays open until onADClose.
        setResult(Activity.RESULT_OK)
    }

    override fun onADClose() {
        finish()
    }

    override fun onError(adError: AdError) {
        val msg = adError.errorMsg
        // On error the failure is reported and logged, and the activity closes with the default
        // result.
        WidgetUpdater.onAdFailed(this, msg)

        LogUtils.e("广告加载失败-->", adError.errorMsg)
        finish()
    }
}
