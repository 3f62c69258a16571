/*
 * Shows a splash advertisement at start-up unless the current account is VIP, then moves on to
 * MainActivity. Three paths lead to navigateToMain: the skip view, the ad being dismissed, and
 * this activity's own run() fired through the handler. A five-second fallback is posted when the
 * ad is requested. onADPresent cancels that fallback once an ad is on screen, and onNoAD runs it
 * at once. onDestroy removes any pending run so it cannot start MainActivity after the splash is
 * gone.
 */
package com.briverex.ticker.activity

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.briverex.ticker.R
import com.briverex.ticker.service.core.AppConfig
import com.briverex.ticker.util.WidgetUpdater

class SplashActivity : BaseActivity(), SplashADListener, Runnable {
    /**
     * Created lazily on first use, after setContentView, because the constructor looks up the skip
     * view.
     */
    private val splashAd by lazy {
        SplashAD(this, this.findViewById<TextView>(R.id.skip_view), "YOUR_SPLASH_POS_ID", this, 300)
    }

    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)
        if (AppConfig.Account.current.isVip) {
            navigateToMain()
        } else {
            splashAd.fetchAndShowIn(findViewById<FrameLayout>(R.id.splash_container))
            findViewById<TextView>(R.id.skip_view).setOnClickListener { this.onSkipClick(it) }

            // Fallback of 5000 ms in case the ad callbacks report neither a presented ad nor a
            // failure.
            handler.postDelayed(this, 5*1000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(this)
    }

    private fun onSkipClick(view: View) {
        navigateToMain()
    }

    private fun navigateToMain() {
        startActivity(MainActivity::class.java)
        finish()
    }


    /**
     * Back is consumed so the user cannot leave the splash; other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // region SplashADListener
    override fun onADExposure() {
        LogUtils.d("广告-->AD exp")
    }

    override fun onADPresent() {
        findViewById<ImageView>(R.id.iv_logo).visibility = View.VISIBLE
        // The skip view becomes fully opaque only once an ad is shown.
        findViewById<TextView>(R.id.skip_view).alpha = 1f
        LogUtils.d("广告-->AD present")

        // With an ad on screen the timer is cancelled, so leaving now depends on a skip tap or
        // onADDismissed.
        handler.removeCallbacks(this)
    }

    override fun onADTick(millisUntilFinished: Long) {
        LogUtils.d("广告-->tick${(millisUntilFinished)}")
        // Shows whole seconds left, e.g. 3700 ms left gives 3 after integer division.
        findViewById<TextView>(R.id.skip_view).text = "跳过${(millisUntilFinished / 1000).toInt()}"
    }

    override fun onADClicked() {
        LogUtils.d("广告-->click")
    }

    override fun onNoAD(error: AdError?) {
        LogUtils.d("No AD")
        // The failure is reported first; post then runs navigateToMain on a later pass of the main
        // loop instead of inside this callback.
        WidgetUpdater.onAdFailed(this)

        handler.post(this)
    }

    override fun onADLoaded(expireTimestamp: Long) {
        LogUtils.d("广告-->$expireTimestamp")
    }

    override fun onADDismissed() {
        LogUtils.d("广告-->AD dismissed")
        navigateToMain()
    }
//endregion

    override fun run() {
        navigateToMain()
    }

}
