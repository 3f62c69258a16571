package com.briverex.ticker.service.core

import com.briverex.ticker.api.result.User

/** Thin views of the account state kept by premium.PremiumManager. */
object AppConfig {
    object Account {
        /** the account on this device */
        val current get() = this
        val isVip get() = com.briverex.ticker.service.core.premium.PremiumManager.isPremium()
    }

    object PremiumManager {
        fun currentUser(): User? = com.briverex.ticker.service.core.premium.PremiumManager.getCurrentUser()
    }
}
