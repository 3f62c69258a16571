/*
 * Receives WeChat's callback after an authorization request and turns it into an app action. On
 * success, extras in the launching intent decide the route: the bind command type goes to the
 * Umeng base class, and otherwise the state string picks a login through the injected WeChatApi or
 * an account bind through UserApi. Errors show a toast, and results reach the rest of the app as
 * MomentEvent posts on the default EventBus.
 */
package com.example.countdown.wxapi

import android.content.Intent
import android.widget.Toast
import com.blankj.utilcode.util.LogUtils
import com.example.countdown.R
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.weixin.view.WXCallbackActivity
import com.briverex.ticker.api.Api
import com.briverex.ticker.api.UserApi
import com.briverex.ticker.api.result.ResultError
import com.briverex.ticker.api.result.enums.ClientType
import com.briverex.ticker.api.service.WeChatApi
import com.briverex.ticker.service.core.event.MomentEvent
import com.briverex.ticker.util.request.requestApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

class WXEntryActivity : WXCallbackActivity() {

    /**
     * Extra keys read from the intent on a successful response: the state value selects login or
     * bind, and the token value carries the authorization code.
     */
    private val stateExtraKey = "_wxapi_sendauth_resp_state"

    private val tokenExtraKey = "_wxapi_sendauth_resp_token"

    private val commandTypeKey = "_wxapi_command_type"

    /**
     * Stays -1 until a successful response is read, and -1 is also the fallback when the intent
     * lacks the command type extra.
     */
    private var commandType: Int = -1

    companion object {

        private const val TAG = "WX ENTRY"

        /**
         * Only BIND_TYPE is compared in this class.
         */
        const val LOGIN_TYPE = 1

        const val BIND_TYPE = 2

    }

    override fun onResp(baseResp: BaseResp) {
        when (baseResp.errCode) {
            ErrCode.ERR_OK -> {
                // The `!!` throws if the intent has no extras at all.
                commandType = intent.extras!!.getInt(commandTypeKey, -1)
                if (commandType == BIND_TYPE) {
                    // The bind command goes to the base class unchanged, so the state routing
                    // below never applies to it.
                    super.onResp(baseResp)
                } else {
                    val state = intent.extras!!.getString(stateExtraKey)
                    val code = intent.extras!!.getString(tokenExtraKey)
                    LogUtils.d("WeChat OAuth:state-%s", state)
                    when (state) {
                        "ticker_login" -> {
                            loginWithCode(intent, code)
                        }

                        "ticker_bind" -> {
                            bindAccount(intent, code)
                        }
                    }
                }
                // Returning here skips the finish call at the end, because login and bind finish
                // the activity from their own asynchronous completions.
                return
            }

            // Denied, cancelled and other errors fall through to the log line and finish, and only
            // a cancel also notifies listeners with LOGIN_CANCEL.
            ErrCode.ERR_AUTH_DENIED -> Toast.makeText(this, R.string.denied_auth, Toast.LENGTH_SHORT).show()
            ErrCode.ERR_USER_CANCEL -> {
                Toast.makeText(this, R.string.cancel_login, Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(
                    MomentEvent(
                        MomentEvent.LOGIN_CANCEL
                    )
                )
            }

            else -> Toast.makeText(this, baseResp.errStr, Toast.LENGTH_SHORT).show()
        }

        LogUtils.d(
            "WechatLogin:openId-%s,type-%s,errStr-%s,code-%s",
            baseResp.openId,
            baseResp.type,
            baseResp.errStr,
            baseResp.errCode
        )
        finish()
    }

    /**
     * Koin resolves this lazily, on first access in loginWithCode.
     */
    private val api: WeChatApi by inject()

    /**
     * 使用获取到的 wx return 的 code 值 发起登录请求
     */
    private fun loginWithCode(intent: Intent, code: String?) {
        LogUtils.i(intent.extras.toString())
        // The request runs on the IO dispatcher, while success handling and finish run on the main
        // thread. A null code is sent as an empty string.
        GlobalScope.launch(Dispatchers.Main) {
            requestApi({
                withContext(Dispatchers.IO) {
                    api.login(code ?: "", ClientType.ANDROID)
                }
            }, {
                // Only the first entry of the result list is treated as the signed-in user, and an
                // empty list posts nothing.
                if (it.data.isNotEmpty()) {
                    val user = it.data[0]
                    MobclickAgent.onEvent(application, ("USER_SIGN_IN"))
                    MobclickAgent.onProfileSignIn("WeChat", user.id.toString())
                    EventBus.getDefault().post(
                        MomentEvent(
                            MomentEvent.LOGIN_SUCCESS, user
                        )
                    )
                }
            })
            // Runs after requestApi returns, whether or not a user was found.
            finish()
        }
    }

    private fun bindAccount(intent: Intent, code: String?) {
        LogUtils.d("绑定开始")
        // Both callbacks finish the activity, and a failure first shows the error's message with
        // the application context.
        UserApi.getInstance().bindWechat(this, code, object : Api.ResultsCallback {
            override fun onFailure(error: ResultError) {
                Toast.makeText(application, error.message, Toast.LENGTH_SHORT)
                    .show()
                finish()
            }

            override fun <T> onSuccess(list: MutableList<T>) {
                EventBus.getDefault().post(
                    MomentEvent(
                        MomentEvent.BIND_SUCCESS
                    )
                )
                LogUtils.d("绑定成功")
                finish()
            }
        })
    }
}
