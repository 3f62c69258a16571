// Stand-in for Umeng share: hands the text or image to Android's share sheet and reports the result.
package com.umeng.socialize

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.UriUtils
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

interface UMShareListener {
    fun onStart(platform: SHARE_MEDIA?)
    fun onResult(platform: SHARE_MEDIA?)
    fun onError(platform: SHARE_MEDIA?, throwable: Throwable?)
    fun onCancel(platform: SHARE_MEDIA?)
}

class ShareAction(private val activity: Activity) {
    private var text: String? = null
    private var subject: String? = null
    private var image: UMImage? = null
    private var platform = SHARE_MEDIA.MORE
    private var callback: UMShareListener? = null

    fun withText(text: String) = apply { this.text = text }
    fun withSubject(subject: String) = apply { this.subject = subject }
    fun withMedia(image: UMImage) = apply { this.image = image }
    fun setPlatform(platform: SHARE_MEDIA) = apply { this.platform = platform }
    fun setCallback(listener: UMShareListener) = apply { callback = listener }

    /** onStart, then onResult once the share sheet is started (onError if it can't be). */
    fun share() {
        val send = Intent(Intent.ACTION_SEND).setType(if (image == null) "text/plain" else "image/*")
        // Through utilcode's FileProvider (declared in the manifest).
        image?.let { send.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(it.file)); send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) }
        if (!text.isNullOrEmpty()) send.putExtra(Intent.EXTRA_TEXT, text)
        subject?.let { send.putExtra(Intent.EXTRA_SUBJECT, it) }
        pending = this
        callback?.onStart(platform)
        try {
            activity.startActivity(Intent.createChooser(send, subject))
            report(ErrCode.ERR_OK, null)
        } catch (e: Exception) {
            report(ErrCode.ERR_COMM, e)
        }
    }

    companion object {
        /** The share still waiting for its result. */
        internal var pending: ShareAction? = null

        /** Reports the pending share's result; codes as WeChat's BaseResp.ErrCode (0 ok, -2 cancelled). */
        internal fun report(code: Int, error: Throwable?) {
            val action = pending ?: return
            pending = null
            val listener = action.callback ?: return
            when (code) {
                ErrCode.ERR_OK -> listener.onResult(action.platform)
                ErrCode.ERR_USER_CANCEL -> listener.onCancel(action.platform)
                else -> listener.onError(action.platform, error)
            }
        }
    }
}
