/*
 * Helpers for night-mode checks, a repeating coroutine action and a network request wrapper.
 * requestApi first checks DNS reachability of the server host on the IO dispatcher and stops early
 * if it fails. Otherwise it runs the block on IO, calling onSuccess on Main for an OK result and
 * onFailure on IO otherwise.
 */
package com.briverex.ticker.util.request

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.briverex.ticker.R
import com.briverex.ticker.api.Api
import com.briverex.ticker.api.result.Result
import com.briverex.ticker.api.result.ResultError
import com.briverex.ticker.api.serverHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * 判断当前UI模式是否是夜间模式.
 */
fun Context.isNightMode(): Boolean = (this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

/**
 * requireContext throws when the fragment is not attached to a context.
 */
fun Fragment.isNightMode(): Boolean = requireContext().isNightMode()

/**
 * 开启一个动作，该动作会定时执行。
 * @receiver CoroutineScope 协程作用域。
 * @param interval Long 定时间隔。动作之间的间隔毫秒数。
 * @param delayMillis Long 延迟时间。动作开始执行之前要延迟的毫秒数。
 * @param action Function0<Unit> 每次间隔时将要执行的动作。
 * @return Deferred<Unit>
 */
fun CoroutineScope.launchRepeating(
  interval: Long,
  delayMillis: Long = 0,
  action: () -> Unit
) = async {
  // A zero or negative delay starts the action at once.
  if (delayMillis > 0) {
    delay(delayMillis)
  }
  // A non-positive interval runs the action exactly once and completes the Deferred.
  if (interval <= 0) {
    action()
    return@async
  }
  // Cancellation is seen at delay or the next isActive check. Example: interval 1000 and
  // delayMillis 500 run the action at about 500, 1500 and 2500 ms, plus the action's own run time.
  while (isActive) {
    action()
    delay(interval)
  }
}

/**
 * 网络请求。
 *
 * @param block suspend CoroutineScope.() -> Result<T> 网络请求方法。
 * @param onSuccess Function1<Result<T>, Unit> 成功回调方法。
 * @param onFailure Function1<ResultError, Unit> 失败回调方法。
 * @param showFailToast Boolean 是否显示失败消息Toast。
 */
suspend fun <T> requestApi(
  block: suspend CoroutineScope.() -> Result<T>,
  onSuccess: (Result<T>) -> Unit = {},
  onFailure: (ResultError) -> Unit = {},
  showFailToast: Boolean = true
) {
  // 先判断网络是否可用，如果网络不可用则直接返回，需要时显示错误消息。
  if (!withContext(Dispatchers.IO) {
      NetworkUtils.isAvailableByDns(serverHost())
    }) {
    if (showFailToast) {
      withContext(Dispatchers.Main) {
        ToastUtils.showShort(R.string.network_unavailable)
      }
    }
    return
  }
  withContext(Dispatchers.IO) {
    try {
      val result = block()
      // A non-OK result is copied into a ResultError. Both onFailure and the global
      // failureListener run on the IO thread, and the listener gets showFailToast.
      if (!result.isOK) {
        val error = ResultError()
        error.code = result.code
        error.message = result.message
        onFailure(error)
        Api.failureListener?.onFailure(error, showFailToast)
      } else {
        withContext(Dispatchers.Main) {
          onSuccess(result)
        }
      }
    } catch (e: Exception) {
      // Exceptions from the block reach only onFailure, with CODE_FAIL; the global failureListener
      // is not called.
      val error = ResultError()
      error.code = ResultError.CODE_FAIL
      error.message = e.message
      error.exception = e
      onFailure(error)
    }
  }
}

/**
 * 设置UI夜间模式.
 *
 * @param mode Int AppCompatDelegate的夜间模式。
 */
fun setNightMode(mode: Int) {
  // Sets the app-wide default night mode used by AppCompat activities.
  AppCompatDelegate.setDefaultNightMode(mode)
}
