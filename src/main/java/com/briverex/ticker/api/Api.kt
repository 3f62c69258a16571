package com.briverex.ticker.api

import com.blankj.utilcode.util.ToastUtils
import com.briverex.ticker.api.result.ResultError

object Api {

    /**
     * Handles every answer the server refuses (not exceptions); by default it shows the message.
     */
    @JvmField
    var failureListener: FailureListener? = object : FailureListener {
        override fun onFailure(error: ResultError, showToast: Boolean) {
            if (showToast && !error.message.isNullOrEmpty()) ToastUtils.showShort(error.message)
        }
    }

    interface FailureListener {
        fun onFailure(error: ResultError, showToast: Boolean)
    }

    /**
     * Callback of the legacy callback-style calls, invoked on the main thread.
     */
    interface ResultsCallback {
        fun onFailure(error: ResultError)

        fun <T> onSuccess(list: MutableList<T>)
    }
}
