package com.briverex.ticker.util

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.briverex.ticker.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener

object IntentUtils {
    /** Request code of the gallery pick (MainActivity relays it as MomentEvent.ACTIVITY_RESULT_900). */
    const val REQUEST_PICK_IMAGE = 900

    /**
     * From Android 8.0 services are started through getForegroundService, so they must enter the
     * foreground.
     */
    fun needForeground() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    fun getServicePendingIntent(context: Context, requestCode: Int, intent: Intent, flags: Int): PendingIntent =
        if (needForeground()) PendingIntent.getForegroundService(context, requestCode, intent, flags)
        else PendingIntent.getService(context, requestCode, intent, flags)

    fun getPendingService(context: Context, requestCode: Int, intent: Intent, flags: Int) =
        getServicePendingIntent(context, requestCode, intent, flags)

    /** Opens the system picker; the result reaches activity.onActivityResult. */
    fun pickImage(activity: Activity) {
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE)
    }

    /** Shares the app's text; the listener hears the outcome. */
    fun shareWithListener(activity: Activity, listener: UMShareListener) {
        ShareAction(activity).withText(activity.getString(R.string.share_app_text)).setCallback(listener).share()
    }
}
