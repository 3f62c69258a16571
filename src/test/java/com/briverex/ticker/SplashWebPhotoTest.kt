/*
 * Drives the launch splash, the reward-video screen, the web page screen and the photo viewer
 * through their lifecycles under Robolectric, and advances the paused main looper's clock so timed
 * steps fall due on demand. Small helpers read back the next started activity and the latest toast
 * text, and these are the main way each step is checked. silentSplash holds back the ad's answer
 * so the fallback path can be timed. The web test starts TickerServer for a reachable URL, and
 * stopServer shuts it after every test.
 */
package com.briverex.ticker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.briverex.server.TickerServer
import com.briverex.ticker.activity.MainActivity
import com.briverex.ticker.activity.PhotoViewerActivity
import com.briverex.ticker.activity.SplashActivity
import com.briverex.ticker.activity.VideoADActivity
import com.briverex.ticker.activity.WebActivity
import com.briverex.ticker.api.result.Premium
import com.briverex.ticker.service.core.premium.PremiumManager
import com.qq.e.comm.util.AdError
import com.umeng.analytics.MobclickAgent
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(TickerTestRunner::class)
class SplashWebPhotoTest : TestBase() {
    /**
     * A getter rather than a stored value, so each access sees the application Robolectric made
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * idleFor on this shadow moves the looper's clock forward and runs every task that falls due,
     * which is how the tests reach 1 s, 5 s or 6 s marks without waiting.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * nextStartedActivity removes the intent it returns, so each call consumes one start, and null
     * means nothing was started since the last read.
     */
    private fun started() = shadowOf(app).nextStartedActivity?.component?.className

    @After
    fun stopServer() = TickerServer.stop()

    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName))
    /**
     * Null until some toast has been shown, which is what the idleUntil polls below wait on.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** A splash whose ad never answers: the SDK's pending load is dropped before the looper runs. */
    private fun silentSplash() = splash().create().apply {
        // A `by lazy` property keeps its Lazy in a field named with `$delegate`, and reading value
        // forces the ad to be built. This runs after create() but before start(), so the ad
        // handler's queued messages are cleared before the looper can deliver them.
        val ad = SplashActivity::class.java.getDeclaredField("splashAd\$delegate").apply { isAccessible = true }.get(get()) as Lazy<*>
        (ad.value!!.javaClass.getDeclaredField("handler").apply { isAccessible = true }.get(ad.value) as Handler).removeCallbacksAndMessages(null)
    }.start().postCreate(null).resume().visible()

    @Test
    fun splashShowsTheAdCountsDownAndSkipOpensMain() {
        // setup() runs create, start, postCreate, resume and visible in order.
        val s = splash().setup().get()
        val skip = s.findViewById<TextView>(R.id.skip_view)
        // The single child of splash_container is the ad view.
        assertEquals(1, s.findViewById<ViewGroup>(R.id.splash_container).childCount)
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.iv_logo).visibility)
        assertEquals("跳过5", skip.text)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals("跳过4", skip.text)
        // With 2999 ms left the label shows 2, so the remaining time is shown as whole seconds
        // rounded down.
        s.onADTick(2999)
        assertEquals("跳过2", skip.text)
        skip.performClick()
        assertTrue(s.isFinishing)
        assertEquals(MainActivity::class.java.name, started())
        // the presented ad cancelled the 5 s fallback: nothing else opens
        looper.idleFor(Duration.ofSeconds(6))
        // Six more seconds pass the 5 s fallback, and the queue stays empty, so main is opened
        // exactly once.
        assertNull(started())
    }

    @Test
    fun vipGoesStraightToMain() {
        // An expiry 86_400_000 ms (one day) ahead makes the user premium for this test.
        PremiumManager.save(Premium().apply { expireTime = System.currentTimeMillis() + 86_400_000 })
        val s = splash().setup().get()
        assertTrue(s.isFinishing)
        assertEquals(MainActivity::class.java.name, started())
        // No ad view is ever added for a premium user.
        assertEquals(0, s.findViewById<ViewGroup>(R.id.splash_container).childCount)
    }

    @Test
    fun withoutAnAdTheSplashFallsBackToMain() {
        // A splash destroyed before its fallback fires must start nothing, even after 6 s.
        silentSplash().pause().stop().destroy()
        looper.idleFor(Duration.ofSeconds(6))
        assertNull(started())
        val s = silentSplash().get()
        // A full back press (down then up) does not leave the splash, as the next checks show.
        for (code in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) s.dispatchKeyEvent(KeyEvent(code, KeyEvent.KEYCODE_BACK))
        // Nothing at 4900 ms; after another 200 ms the clock passes 5000 ms and the fallback opens
        // main.
        looper.idleFor(Duration.ofMillis(4900))
        assertFalse(s.isFinishing)
        assertNull(started())
        looper.idleFor(Duration.ofMillis(200))
        assertEquals(MainActivity::class.java.name, started())
        // Cleared so single() below sees only the event onNoAD raises.
        MobclickAgent.events.clear()
        silentSplash().get().onNoAD(AdError(5004, "no ad"))
        // idle() runs only tasks already due, so the move to main follows onNoAD right away
        // instead of after the 5 s fallback.
        looper.idle()
        assertEquals(MainActivity::class.java.name, started())
        assertEquals("AD_FAILED", MobclickAgent.events.single().first)
    }

    @Test
    fun rewardVideoOkOnlyWhenCompleted() {
        val c = Robolectric.buildActivity(VideoADActivity::class.java).setup()
        // Lets the ad load it posted at setup finish before the view tree is read.
        looper.idle()
        val root = c.get().findViewById<ViewGroup>(android.R.id.content)
        // The ad is the last child added to the content root.
        assertEquals("AD", (root.getChildAt(root.childCount - 1) as TextView).text)
        // Three seconds of looper time take the video to its end, and only then is RESULT_OK set.
        looper.idleFor(Duration.ofSeconds(3))
        assertTrue(c.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).resultCode)
        val failed = Robolectric.buildActivity(VideoADActivity::class.java).setup().get()
        MobclickAgent.events.clear()
        // An error sends one event whose map holds only the message, logs the failure line, and
        // cancels the result.
        failed.onError(AdError(5004, "no fill"))
        assertEquals(mapOf("msg" to "no fill"), MobclickAgent.events.single().second)
        assertTrue(ShadowLog.getLogs().any { "广告加载失败" in it.msg })
        assertTrue(failed.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).resultCode)
    }

    @Test
    fun webPageHistoryBrowserAndDestroy() {
        // start(0) returns the port it listens on, which goes into the URL.
        val url = "http://localhost:${TickerServer.start(0)}/help.html"
        val c = Robolectric.buildActivity(WebActivity::class.java, Intent(app, WebActivity::class.java)
            .putExtra(WebActivity.KEY_TITLE, "Guide").putExtra(WebActivity.KEY_URL, url)).setup()
        val a = c.get()
        val web = a.findViewById<WebView>(R.id.mWebView)
        assertEquals("Guide", a.findViewById<Toolbar>(R.id.toolbar).title)
        // The page named by the KEY_URL extra is the one loaded.
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // the page loaded, then a link was followed
        shadowOf(web).pushEntryToHistory(url)
        web.loadUrl("$url#feedback")
        shadowOf(web).pushEntryToHistory("$url#feedback")
        // The browser gets the current URL, fragment included, not the one from the starting
        // intent.
        shadowOf(a).clickMenuItem(R.id.menu_open_in_browser)
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("$url#feedback", browser.dataString)
        // With an earlier history entry, back goes back inside the WebView and keeps the activity
        // open.
        a.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertEquals(url, web.url)
        assertFalse(a.isFinishing)
        // With no earlier entry left, back finishes the activity.
        a.onBackPressed()
        assertTrue(a.isFinishing)
        // Takes the activity through destroy so its teardown runs in this test.
        c.pause().stop().destroy()
    }

    @Test
    fun webFallsBackToTheHelpPage() {
        // A missing title and URL, and empty ones, must both fall back to the help page and its
        // title.
        for (i in listOf(Intent(app, WebActivity::class.java),
            Intent(app, WebActivity::class.java).putExtra(WebActivity.KEY_TITLE, "").putExtra(WebActivity.KEY_URL, ""))) {
            val a = Robolectric.buildActivity(WebActivity::class.java, i).setup().get()
            assertEquals(app.getString(R.string.help_and_feedback), a.findViewById<Toolbar>(R.id.toolbar).title)
            assertEquals(app.getString(R.string.url_help), shadowOf(a.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl)
        }
    }

    /**
     * Writes an 8×8 PNG into the cache dir as a real local image for the viewer.
     */
    private fun smallPng() = File(app.cacheDir, "p.png").apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * The name "trip" becomes the saved file name trip.jpg.
     */
    private fun viewer(url: String) = Robolectric.buildActivity(PhotoViewerActivity::class.java,
        Intent(app, PhotoViewerActivity::class.java).putExtra(PhotoViewerActivity.KEY_URL, url)
            .putExtra(PhotoViewerActivity.KEY_NAME, "trip")).setup().get()

    @Test
    fun photoViewerShowsSavesAndCloses() {
        val png = smallPng()
        val a = viewer(png.path)
        // The image is set on the view asynchronously, so the test polls until the drawable
        // appears.
        idleUntil { a.findViewById<ImageView>(R.id.photo_view).drawable != null }
        a.findViewById<View>(R.id.download_view).performClick()
        // Without storage permissions the first tap opens UtilsTransActivity instead of saving.
        assertEquals("com.blankj.utilcode.util.UtilsTransActivity", shadowOf(app).nextStartedActivity.component!!.className)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        a.findViewById<View>(R.id.download_view).performClick()
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "itime/trip.jpg")
        idleUntil { toast() != null }
        assertEquals(app.getString(R.string.saved_in, saved.absolutePath), toast())
        // The saved file has content, not just a name.
        assertTrue(saved.length() > 0)
        a.findViewById<View>(R.id.close_view).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun savingAnImageThatCannotLoadReportsFailure() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The path names a file that does not exist, so loading fails before anything is saved.
        val a = viewer(File(app.cacheDir, "missing.png").path)
        a.findViewById<View>(R.id.download_view).performClick()
        idleUntil { toast() != null }
        assertEquals(app.getString(R.string.error_load_failed), toast())
        // A failed load must leave no file at the target path.
        assertFalse(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "itime/trip.jpg").exists())
    }

    @Test
    fun savingAnImageThatCannotBeWrittenReportsFailure() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val png = smallPng()
        // a folder stands where the picture would be written
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "itime/trip.jpg").mkdirs()
        viewer(png.path).findViewById<View>(R.id.download_view).performClick()
        idleUntil { toast() != null }
        // A failed write shows the same message as a failed load.
        assertEquals(app.getString(R.string.error_load_failed), toast())
    }
}
