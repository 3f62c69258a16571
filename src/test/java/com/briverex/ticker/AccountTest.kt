/*
 * Runs Robolectric tests of login, binding, API error handling, premium state, picture templates
 * and sync against a local TickerServer. The server is started before each test, and its address
 * is handed over through the "ticker.server" system property. Each test drives real activities,
 * workers and EventBus posts, then waits with idleUntil or idles the main looper. It then checks
 * the server's request log, preferences, repositories, toasts and live data. After each test the
 * server is stopped, the property is cleared, and Api's failure listener and Billing.paid are
 * restored.
 */
package com.briverex.ticker

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.briverex.server.TickerServer
import com.briverex.ticker.activity.AddActivity
import com.briverex.ticker.activity.MainActivity
import com.briverex.ticker.activity.PremiumActivity
import com.briverex.ticker.api.Api
import com.briverex.ticker.api.result.Premium
import com.briverex.ticker.api.result.Result
import com.briverex.ticker.api.result.User
import com.briverex.ticker.api.result.enums.ClientType
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.api.service.PremiumApi
import com.briverex.ticker.api.service.WeChatApi
import com.briverex.ticker.bean.Alert
import com.briverex.ticker.bean.Label
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.model.PremiumModel
import com.briverex.ticker.bean.model.UserModel
import com.briverex.ticker.billing.Billing
import com.briverex.ticker.db.DBBox
import com.briverex.ticker.service.core.event.MomentEvent
import com.briverex.ticker.service.core.premium.PremiumManager
import com.briverex.ticker.service.worker.sync.*
import com.briverex.ticker.ui.dialog.AddMomentDialog
import com.briverex.ticker.ui.dialog.PictureSelectDialog
import com.briverex.ticker.util.request.requestApi
import com.briverex.ticker.widget2.MomentRepository
import com.example.countdown.wxapi.WXEntryActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.IOException
import com.tencent.mm.opensdk.channel.a.a as WxChannel

@RunWith(TickerTestRunner::class)
class AccountTest : TestBase() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private val defaultListener = Api.failureListener
    private var port = 0

    /**
     * Collects MomentEvent types in the order they are posted; a test has to register it on the
     * default EventBus and unregister it afterwards.
     */
    class Events {
        val got = mutableListOf<Int>()
        @Subscribe fun on(e: MomentEvent) { got += e.type }
    }

    @Before fun startServer() {
        // The returned port builds the base URL here and the media URLs that the image and sync
        // tests expect.
        port = TickerServer.start(0)
        System.setProperty("ticker.server", "http://localhost:$port/")
    }

    @After fun stopServer() {
        TickerServer.stop()
        System.clearProperty("ticker.server")
        Api.failureListener = defaultListener
        Billing.paid = false
    }

    private inline fun <reified T> koin(): T = GlobalContext.get().get()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Takes a plain text toast first, else the message TextView of a custom toast view; gives null
     * if neither is found.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()
        ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    /**
     * The reified T keeps the type argument inside the TypeToken, so Gson parses data as
     * Result<T>.
     */
    private inline fun <reified T> result(json: String): Result<T> = Gson().fromJson(json, object : TypeToken<Result<T>>() {}.type)
    /**
     * Logs in through the app's own WeChatApi client against the test server and takes the first
     * user in data; the tests expect "code-a" to give user 1 each time.
     */
    private fun login(code: String): User = runBlocking { koin<WeChatApi>().login(code, ClientType.ANDROID) }.data[0]
    /**
     * Saves a moment 30 days ahead; a caller that changes fields afterwards has to save again, as
     * the sync and login tests do.
     */
    private fun moment(name: String, type: MomentType = MomentType.COUNTDOWN, image: String? = null) = Moment().apply {
        this.name = name; this.type = type; targetDate = DateTime.now().plusDays(30); this.image = image
        MomentRepository.save(this)
    }

    /** WeChat's answer as its SDK delivers it: SendAuth.Resp's bundle plus the message extras handleIntent checks. */
    private fun weChat(err: Int, state: String? = null, code: String? = null): WXEntryActivity {
        // SendAuth.Resp.toBundle writes errCode, state and code into the bundle that the activity
        // reads back.
        val extras = Bundle().also { b -> SendAuth.Resp().also { it.errCode = err; it.state = state; it.code = code }.toBundle(b) }
        val content = "weixin://sendresp"
        val intent = Intent(app, WXEntryActivity::class.java).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
            .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_mmessage_checksum", WxChannel.a(content, 0, "com.tencent.mm"))
        // setup runs the activity through create and resume, so the answer is handled before this
        // returns, though the handling may continue on other threads.
        return Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
    }

    /**
     * Keeps only the sync calls, in the order the server received them.
     */
    private fun syncRequests() = TickerServer.requests.filter { "/sync/" in it }

    @Test fun weChatLoginIsHandledByMainActivity() {
        // A non-zero serverId makes the moment look already uploaded under the earlier account.
        val m = moment("Trip").apply { serverId = 7 }.also { MomentRepository.save(it) }
        // Seeds the value 5, which after login must read 1, the new user's id; the test's own
        // comment treats this change as the account switch that resets the moment.
        prefs.edit().putInt("QXx8JqIH", 5).apply()
        Robolectric.buildActivity(MainActivity::class.java).setup().use {
            val wx = weChat(ErrCode.ERR_OK, "ticker_login", "code-a")
            // The waits cover both the finished entry activity and the labels upload and device
            // registration, which arrive later.
            idleUntil { wx.isFinishing && "POST /sync/labels" in TickerServer.requests && "POST /user/device" in TickerServer.requests }
            assertEquals("WeChat" to "1", MobclickAgent.profile)
            assertEquals(1, prefs.getInt("QXx8JqIH", -1))
            assertEquals(1, PremiumManager.getCurrentUser()!!.id)
            assertEquals(1, koin<UserModel>().user.value!!.id)
            assertTrue("GET /premium" in TickerServer.requests)
            // Expects all three downloads before any upload, each group in the order moments,
            // alerts, labels.
            assertEquals(listOf("GET /sync/moments", "GET /sync/alerts", "GET /sync/labels", "POST /sync/moments",
                "POST /sync/alerts", "POST /sync/labels"), syncRequests())
            // the switch from account 5 reset the moment, so it went up anew
            assertEquals(1L, MomentRepository.findById(m.id)!!.serverId)
            // the same user again leaves the moments alone: nothing to upload
            TickerServer.requests.clear()
            // The same code gives the same user, so the stored id does not change and no reset
            // happens.
            val again = weChat(ErrCode.ERR_OK, "ticker_login", "code-a")
            idleUntil { again.isFinishing && "POST /sync/labels" in TickerServer.requests }
            assertFalse("POST /sync/moments" in TickerServer.requests)
            assertEquals(1L, MomentRepository.findById(m.id)!!.serverId)
        }
    }

    @Test fun weChatBindDenialAndCancel() {
        // Registered before the first answer, so events from all four answers are captured.
        val events = Events().also { EventBus.getDefault().register(it) }
        var wx = weChat(ErrCode.ERR_OK, "ticker_bind", "code-b")
        idleUntil { wx.isFinishing }
        // A bind answer without a saved user only shows a toast and posts no event.
        assertEquals("Not logged in", toast())
        // Saving a user first lets the second bind succeed and post BIND_SUCCESS.
        PremiumManager.saveUser(app, login("code-a"))
        wx = weChat(ErrCode.ERR_OK, "ticker_bind", "code-b")
        idleUntil { wx.isFinishing }
        assertEquals(listOf(MomentEvent.BIND_SUCCESS), events.got)
        // Answers without a state; the final event list shows that a denial shows a toast but
        // posts nothing, while a cancel posts LOGIN_CANCEL.
        assertTrue(weChat(ErrCode.ERR_AUTH_DENIED).isFinishing)
        assertEquals(app.getString(R.string.denied_auth), toast())
        assertTrue(weChat(ErrCode.ERR_USER_CANCEL).isFinishing)
        assertEquals(app.getString(R.string.cancel_login), toast())
        assertEquals(listOf(MomentEvent.BIND_SUCCESS, MomentEvent.LOGIN_CANCEL), events.got)
        // Unregistered here, since the default EventBus outlives the test.
        EventBus.getDefault().unregister(events)
    }

    @Test fun requestApiPaths() {
        val refused = mutableListOf<Int>()
        // Records every code the global listener is given; @After restores the previous listener.
        Api.failureListener = object : Api.FailureListener {
            override fun onFailure(error: com.briverex.ticker.api.result.ResultError, showToast: Boolean) { refused += error.code }
        }
        // Starts requestApi on the main dispatcher; the success callback records whether it ran on
        // the main looper, and the failure callback records the error code.
        fun run(block: suspend CoroutineScope.() -> Result<Any>): List<Any> {
            val out = mutableListOf<Any>()
            var done = false
            GlobalScope.launch(Dispatchers.Main) {
                requestApi(block, { out += (Looper.myLooper() == Looper.getMainLooper()) }, { out += it.code })
                done = true
            }
            idleUntil { done }
            return out
        }
        // Code 0 counts as success, and the callback runs on the main thread.
        assertEquals(listOf(true), run { result<Any>("""{"code":0,"data":[]}""") })
        // A non-zero code fails with that code.
        assertEquals(listOf(5), run { result<Any>("""{"code":5,"message":"refused"}""") })
        // A thrown exception fails with -1.
        assertEquals(listOf(-1), run { throw IOException("down") })
        // Only the server's refusal reached the global listener; the IOException did not.
        assertEquals(listOf(5), refused)
        // an empty label fails in the resolver before any query is sent
        System.setProperty("ticker.server", "http://no..host/")
        // The block never runs and neither callback fires; idle() lets the posted toast show.
        assertEquals(emptyList<Any>(), run { error("not called") }); idle()
        assertEquals(app.getString(R.string.network_unavailable), toast())
    }

    @Test fun premiumModelKeepsTheFirstRecordAndDecidesTheOuterAd() {
        // An expiry a year ahead makes the first record a paid one.
        val far = DateTime.now().plusYears(1).millis
        // The fake answer carries two records; the test expects the model to keep only the first.
        val model = PremiumModel(object : PremiumApi {
            override suspend fun getPremiumInfo() = result<Premium>(
                """{"code":0,"data":[{"plan":"year","billService":"x","expireTime":$far},{"plan":"month"}]}""")
        })
        // Launches the query on main and waits for either callback; true means success.
        fun query(m: PremiumModel): Boolean {
            var ok: Boolean? = null
            GlobalScope.launch(Dispatchers.Main) { m.queryPremiumInfo({ ok = true }, { ok = false }) }
            idleUntil { ok != null }
            return ok!!
        }
        assertTrue(query(model))
        // billService reads back as "wechat" although the JSON gave "x", so the model does not
        // keep the record exactly as sent.
        assertEquals("year" to "wechat", model.liveData.value!!.let { it.plan to it.billService })
        assertTrue(PremiumManager.isPremium())
        // the server answers unpaid (no record): nothing saved or published
        val fromServer = PremiumModel(koin())
        assertTrue(query(fromServer))
        // A successful answer with no record publishes nothing, and the earlier paid state stays.
        assertNull(fromServer.liveData.value)
        assertTrue(PremiumManager.isPremium())
        // While paid, the outer ad stays hidden.
        model.queryRemoteConfig(); idle()
        assertEquals(false, model.showOuterAd.value)
        // A default Premium counts as unpaid; with outer_show true and a link set, the ad is shown
        // with that link.
        PremiumManager.save(Premium())
        prefs.edit().putString("outer_link", "http://localhost/ad").putBoolean("outer_show", true).apply()
        model.queryRemoteConfig(); idle()
        assertEquals(true to "http://localhost/ad", model.showOuterAd.value to model.outerAdLink.value)
        // An empty link hides the ad again, even though outer_show is still true.
        prefs.edit().putString("outer_link", "").apply()
        model.queryRemoteConfig(); idle()
        assertEquals(false, model.showOuterAd.value)
    }

    @Test fun premiumAndUserEventsKeepOneState() {
        // Five saved moments make the add button depend on premium state: paid opens
        // AddMomentDialog, unpaid an AlertDialog.
        repeat(5) { moment("m$it") }
        Robolectric.buildActivity(MainActivity::class.java).setup().use {
            val main = it.get()
            val paid = Premium().apply { expireTime = DateTime.now().plusDays(1).millis }
            // PREMIUM_QUERIED must reach the activity's PremiumModel as the very same instance.
            EventBus.getDefault().post(MomentEvent(MomentEvent.PREMIUM_QUERIED, paid)); idle()
            assertSame(paid, ViewModelProvider(main).get(PremiumModel::class.java).liveData.value)
            main.findViewById<View>(R.id.img_add).performClick()
            assertTrue(ShadowDialog.getLatestDialog() is AddMomentDialog)
            ShadowDialog.getLatestDialog().dismiss()
            // PREMIUM_UPDATED with a default Premium clears the paid state.
            EventBus.getDefault().post(MomentEvent(MomentEvent.PREMIUM_UPDATED, Premium())); idle()
            assertFalse(PremiumManager.isPremium())
            main.findViewById<View>(R.id.img_add).performClick()
            assertTrue(ShadowDialog.getLatestDialog() is AlertDialog)
            val user = Gson().fromJson("""{"id":3}""", User::class.java)
            EventBus.getDefault().post(MomentEvent(MomentEvent.USER_UPDATED, user)); idle()
            // USER_UPDATED puts the same User instance into the UserModel held by koin.
            assertSame(user, koin<UserModel>().user.value)
        }
    }

    /** The picture dialog that a new countdown's picture opens. */
    private fun pictureDialog(): PictureSelectDialog {
        // Opens AddActivity for a countdown and clicks its picture, which must open the picture
        // dialog.
        val add = Robolectric.buildActivity(AddActivity::class.java, Intent(app, AddActivity::class.java).putExtra("type", "COUNTDOWN")).setup().get()
        add.findViewById<View>(R.id.iv_image).performClick()
        return ShadowDialog.getLatestDialog() as PictureSelectDialog
    }

    @Test fun remoteImagesReplaceTheTemplatesInUseFirst() {
        // The server serves media under the test port; 2.png is used by a countdown, x.png by a
        // birthday.
        val used = "http://localhost:$port/media/2.png"
        moment("Trip", image = used)
        moment("Mum", MomentType.BIRTHDAY, "http://localhost:$port/media/x.png")
        val dialog = pictureDialog()
        // Expects 2.png first, then 1 and 3; x.png, used only by the birthday, is not listed.
        val expected = listOf(2, 1, 3).map { "http://localhost:$port/media/$it.png" }
        // Waits for the adapter to show the server's list, then requires templateImages to match
        // it.
        idleUntil { dialog.adapter.data == expected }
        assertEquals(expected, dialog.templateImages)
    }

    @Test fun offlineTheBundledTemplatesStay() {
        // Stopping the server first makes the picture request fail at once.
        TickerServer.stop()
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Collects uncaught exceptions from any thread, so a crash in the failed request shows up
        // here; the old handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val dialog = pictureDialog()
            // the refused request ends at once; give it a moment to land or fail
            val end = System.currentTimeMillis() + 2000
            while (crashes.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
            assertEquals(emptyList<Throwable>(), crashes)
            // The adapter keeps the bundled template_images array.
            assertEquals(app.resources.getStringArray(R.array.template_images).toList(), dialog.adapter.data)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test fun syncUploadsWhatADownloadForTheSameUserReturns() {
        // A logged-in user is needed for the upload workers.
        PremiumManager.saveUser(app, login("code-a"))
        val label = Label().apply { name = "Work" }.also { DBBox.labelBox.put(it) }
        // A small local file, so that UploadImageWorker has a picture to send.
        val pic = File(app.filesDir, "p.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // labels holds the label id as a string; saved again because it is set after moment() has
        // stored the moment.
        val m = moment("Trip", image = pic.path).apply { labels = "${label.id}" }.also { MomentRepository.save(it) }
        // An alert one hour before the moment, keyed by the moment's local id.
        DBBox.alertBox.put(Alert().apply { momentId = m.id; before = 3_600_000 })
        // Runs the workers as one WorkManager chain in the order given and waits until every
        // request has SUCCEEDED.
        fun chain(vararg w: Class<out ListenableWorker>) {
            val requests = w.map { OneTimeWorkRequest.Builder(it).build() }
            // fold appends each later request with then, so each one starts only after the
            // previous one.
            requests.drop(1).fold(WorkManager.getInstance(app).beginWith(requests[0])) { c, r -> c.then(r) }.enqueue()
            idleUntil { requests.all { WorkManager.getInstance(app).getWorkInfoById(it.id).get().state == WorkInfo.State.SUCCEEDED } }
        }
        // Moments go up before alerts, images and labels.
        chain(UploadMomentWorker::class.java, UploadAlertWorker::class.java, UploadImageWorker::class.java, UploadLabelWorker::class.java)
        // another device of the same user
        listOf(DBBox.momentBox, DBBox.labelBox, DBBox.alertBox).forEach { it.removeAll() }
        // Download order: moments, then alerts, then labels.
        chain(DownloadMomentWorker::class.java, DownloadAlertWorker::class.java, DownloadLabelWorker::class.java)
        val d = MomentRepository.getAllMoments().single()
        // Name and target time come back unchanged, and the image path becomes the server's media
        // URL.
        assertEquals(listOf("Trip", m.targetDate.millis, "http://localhost:$port/media/u1/1"), listOf(d.name, d.targetDate.millis, d.image))
        // The downloaded moment's labels field must hold the id of the re-created label.
        assertEquals("Work", DBBox.labelBox.get(d.labels.toLong()).name)
        // The alert is found through the new local moment id.
        assertEquals(3_600_000L, DBBox.alertBox.all.single { it.momentId == d.id }.before)
    }

    @Test fun premiumGatesOpenPremiumActivityAndPurchasesAnswerUnpaid() {
        // Five moments make the add button open the premium gate dialog.
        repeat(5) { moment("m$it") }
        Robolectric.buildActivity(MainActivity::class.java).setup().use {
            it.get().findViewById<View>(R.id.img_add).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
            // The gate's positive button must start PremiumActivity with the premium type.
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(PremiumActivity.getPremiumType(), intent.getIntExtra("type", -1))
            val premium = Robolectric.buildActivity(PremiumActivity::class.java, intent).setup().get()
            // Buying shows the not_paid toast, and the screen stays open and unpaid.
            premium.findViewById<View>(R.id.btn_buy).performClick()
            assertEquals(app.getString(R.string.not_paid), toast())
            assertFalse(premium.isFinishing || PremiumManager.isPremium())
            // requestUnlock shows a dialog whose negative button starts PremiumActivity with the
            // unlock type.
            PremiumActivity.requestUnlock(it.get(), PremiumActivity.getUnlockType(), R.string.share_to_unlock) {}
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); idle()
            assertEquals(PremiumActivity.getUnlockType(), shadowOf(app).nextStartedActivity.getIntExtra("type", -1))
        }
    }
}
