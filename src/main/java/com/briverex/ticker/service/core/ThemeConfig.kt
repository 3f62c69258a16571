package com.briverex.ticker.service.core

object ThemeConfig {
    object Colors {
        val theme1Red = 0xFFE53935.toInt()
    }

    /** The current theme colour; whoever changes it posts MomentEvent.THEME_CHANGED. */
    @JvmField
    var themeColor = Colors.theme1Red

    /** Keys of the one-time guides. */
    object Guide {
        const val EDIT_MOMENT = 1
    }
}
