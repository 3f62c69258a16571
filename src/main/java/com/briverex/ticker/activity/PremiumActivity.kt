/*
 * Premium screen plus the helpers other screens use to reach it. The companion exposes the two
 * entry types as functions returning 0 and 1, launch() and an unlock dialog that offers sharing or
 * upgrading. onCreate marks an active plan and wires the buy button to Billing.purchase for the
 * yearly plan. A paid result saves a Premium that lasts one year from now, posts PREMIUM_UPDATED
 * and closes the screen. An unpaid result only shows a toast.
 */
package com.briverex.ticker.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.briverex.ticker.R
import com.briverex.ticker.api.result.Premium
import com.briverex.ticker.billing.Billing
import com.briverex.ticker.service.core.event.MomentEvent
import com.briverex.ticker.service.core.premium.PremiumManager
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

/** The premium plan and its buy button; "type" tells which function led here. */
class PremiumActivity : BaseActivity() {
    companion object {
        /**
         * The same string is the product passed to Billing.purchase and the plan stored on the
         * saved Premium.
         */
        private const val PLAN = "year"

        fun getPremiumType() = 0

        fun getUnlockType() = 1

        fun launch(context: Context, type: Int) {
            context.startActivity(Intent(context, PremiumActivity::class.java).putExtra("type", type))
        }

        /** Offers to unlock by sharing ([onShare]) or by buying premium. */
        fun requestUnlock(activity: FragmentActivity, type: Int, message: Int, onShare: () -> Unit) {
            // The positive button runs the caller's share action; the negative one opens this
            // screen with the given type.
            AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.share_unlock) { _, _ -> onShare() }
                .setNegativeButton(R.string.upgrade) { _, _ -> launch(activity, type) }
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)
        // Only changes the plan text; the buy button stays enabled for premium users.
        if (PremiumManager.isPremium()) findViewById<TextView>(R.id.tv_plan).setText(R.string.premium_active)
        findViewById<View>(R.id.btn_buy).setOnClickListener {
            Billing.purchase(this, PLAN) { paid ->
                if (!paid) {
                    showToast(getString(R.string.not_paid))
                    return@purchase
                }
                val premium = Premium().apply {
                    plan = PLAN
                    billService = "billing"
                    // The expiry is one calendar year after the moment the purchase callback runs,
                    // stored in epoch milliseconds.
                    expireTime = DateTime.now().plusYears(1).millis
                }
                PremiumManager.save(premium)
                // Posted after save, and carries the new Premium with it.
                EventBus.getDefault().post(MomentEvent(MomentEvent.PREMIUM_UPDATED, premium))
                finish()
            }
        }
    }
}
