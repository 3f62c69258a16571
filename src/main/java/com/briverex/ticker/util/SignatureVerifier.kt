package com.briverex.ticker.util

import com.blankj.utilcode.util.Utils
import com.briverex.ticker.R

/**
 * The expected signing value of the app, from the setting `expected_signature`.
 */
class SignatureVerifier {

    fun signature(): String = Utils.getApp().getString(R.string.expected_signature)
}
