/*
 * Callback-style wrapper around the suspend UserApi service, kept as one shared instance.
 * bindWechat starts a coroutine on the main thread and runs the request on the IO dispatcher. An
 * exception becomes a CODE_FAIL error carrying the exception. A non-OK answer becomes an error
 * with the server's code and message, and an OK answer passes its data list to onSuccess.
 */
package com.briverex.ticker.api

import android.app.Activity
import com.briverex.ticker.api.result.ResultError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.briverex.ticker.api.service.UserApi as UserService

/**
 * Legacy callback form of [UserService]; the callback runs on the main thread.
 */
class UserApi private constructor() : KoinComponent {

    /**
     * Resolved through Koin on first use, so startKoin must have run before bindWechat is called.
     */
    private val service: UserService by inject()

    companion object {
        private val shared = UserApi()

        @JvmStatic
        fun getInstance() = shared
    }

    /**
     * Binds the WeChat account of the OAuth [code] to the logged-in account.
     */
    fun bindWechat(activity: Activity, code: String?, callback: Api.ResultsCallback) {
        GlobalScope.launch(Dispatchers.Main) {
            val result = try {
                // A null code is sent as an empty string.
                withContext(Dispatchers.IO) { service.bindWechat(code ?: "") }
            } catch (e: Exception) {
                callback.onFailure(ResultError().apply { this.code = ResultError.CODE_FAIL; message = e.message; exception = e })
                // Leaves the coroutine so onSuccess is never called after a failure.
                return@launch
            }
            if (result.isOK) {
                // A null data list is passed on as an empty mutable list.
                callback.onSuccess(result.data.orEmpty().toMutableList())
            } else {
                callback.onFailure(ResultError().apply { this.code = result.code; message = result.message })
            }
        }
    }
}
