// Stand-in for the billing service: every purchase answers unpaid.
package com.briverex.ticker.billing

import android.app.Activity

object Billing {
    /** Only tests may set it. */
    @JvmField
    var paid = false

    fun purchase(activity: Activity, plan: String, callback: (Boolean) -> Unit) = callback(paid)
}
