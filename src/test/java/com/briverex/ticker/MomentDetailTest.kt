/*
 * Robolectric tests of the moment detail screen and the screens it opens: the share card, the
 * media picker and the detail settings. Each test saves a moment through moment(), named "Trip"
 * with note "Pack" and a target three days ahead, optionally changed by a lambda, then opens it by
 * id and idles one second. Assertions reload through stored(), so they see what the screens wrote
 * to MomentRepository and not the test's own object. Before each test a preference flag is set
 * false so the share hint stays hidden unless a test enables it; after each test the Joda clock
 * goes back to system time, because one test shifts it.
 */
package com.briverex.ticker

import android.Manifest.permission.*
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import com.airbnb.lottie.LottieAnimationView
import com.briverex.server.TickerServer
import com.briverex.ticker.activity.*
import com.briverex.ticker.api.result.Premium
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.db.repository.DetailSettingsRepository
import com.briverex.ticker.service.core.premium.PremiumManager
import com.briverex.ticker.service.worker.NotificationWorker
import com.briverex.ticker.ui.BackgroundPictureView
import com.briverex.ticker.ui.text.CountdownView
import com.briverex.ticker.util.request.ColorUtils
import com.briverex.ticker.widget2.CalendarEventRepo
import com.briverex.ticker.widget2.MomentRepository
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File
import java.time.Duration

@RunWith(TickerTestRunner::class)
class MomentDetailTest : TestBase() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * This flag decides whether the share hint appears: a later test sets it true, sees the
     * TapTargetView, and finds it false again once the hint is dismissed.
     */
    @Before fun noHint() = prefs.edit().putBoolean("we5Gaegh", false).apply()
    /**
     * Undoes any Joda clock offset a test left behind, so later tests read the real time.
     */
    @After fun clock() = DateTimeUtils.setCurrentMillisSystem()

    /**
     * The lambda runs after the defaults, so it can override any of them, including
     * sourceSolarDate, and the moment is saved only after it runs.
     */
    private fun moment(t: MomentType = MomentType.COUNTDOWN, f: Moment.() -> Unit = {}) = Moment().apply {
        name = "Trip"; note = "Pack"; type = t; targetDate = DateTime.now().plusDays(3); sourceSolarDate = targetDate; f()
    }.also { MomentRepository.save(it) }
    /**
     * Unlike the main-screen tests, this idle counts in seconds, with a default of one.
     */
    private fun idle(s: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))
    private fun <T : Activity> start(c: Class<T>, i: Intent) = Robolectric.buildActivity(c, i).setup().get().also { idle() }
    private fun open(m: Moment) = start(MomentActivity::class.java, Intent(app, MomentActivity::class.java).putExtra("id", m.id))
    private fun next() = shadowOf(app).nextStartedActivity
    /**
     * Each click is followed by one second of looper time, so posted and short delayed work has
     * run before the next assertion.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun stored(m: Moment) = MomentRepository.findById(m.id)!!
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Pops the next started activity and checks its class; the id extra is checked only when one
     * is given, and a missing extra reads as -1 and fails.
     */
    private fun assertStarted(c: Class<*>, id: Long? = null) = next().let { assertEquals(c.name, it.component!!.className); id?.let { v -> assertEquals(v, it.getLongExtra("id", -1)) } }
    /**
     * Returns the text of a plain toast, or the message TextView of a toast with a custom view
     * when the plain text is null.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    private fun premium() = PremiumManager.save(Premium().apply { expireTime = DateTime.now().plusDays(1).millis })

    @Test fun momentFragmentCountsDownAndSwitchesToTypedText() {
        val a = open(moment())
        val cd = a.findViewById<CountdownView>(R.id.countdown_view)
        // A moment three days ahead shows four countdown periods, and the second period's left
        // margin is 4 dp, for example 8 px at density 2, within one pixel.
        assertEquals(4, cd.getPeriodCount())
        assertEquals(app.resources.displayMetrics.density * 4, (cd.getChildAt(1).layoutParams as ViewGroup.MarginLayoutParams).leftMargin.toFloat(), 1f)
        // Five seconds later the flipper must show a different text.
        val flip = a.text(R.id.text_flipper); idle(5); assertNotEquals(flip, a.text(R.id.text_flipper))
        // The typed text must start with the name and a comma and end with a full stop, a line
        // break and the note.
        assertTrue(a.text(R.id.typed_text_view).let { it.startsWith("Trip, ") && it.endsWith(".\nPack") })
        a.click(R.id.countdown_view); assertTrue(dialog().isShowing); dialog().dismiss()
        idleUntil { a.findViewById<android.widget.ImageView>(R.id.photo_view).drawable != null }
        a.click(R.id.photo_view); assertStarted(PhotoViewerActivity::class.java)
        val typed = a.text(R.id.typed_text_view)
        a.click(R.id.btn_fullscreen)
        assertTrue(a.findViewById<View>(R.id.typed_text_view).isShown && !a.findViewById<View>(R.id.group_moment_info).isShown)
        // the whole text stays in the view while it is typed; the info returns 3 s after the last character
        assertEquals(typed, a.text(R.id.typed_text_view))
        // At 80 ms per character a 40-character text takes 3200 ms, so 4700 ms in total is still
        // 1.5 s short of the info group's return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(typed.length * 80L + 1500))
        assertFalse(a.findViewById<View>(R.id.group_moment_info).isShown)
        idleUntil { a.findViewById<View>(R.id.group_moment_info).isShown }
    }

    /**
     * Each moment expires 30 s after now. Shifting the Joda clock 60 s ahead makes it expired
     * during two seconds of looper time, and the clock is restored before the checks. Action 0
     * leaves the screen open with no toast, while actions 1 and 2 close it with the archive or
     * remove toast.
     */
    @Test fun expiryActionsOneAndTwoCloseTheScreen() {
        for ((action, toast) in listOf(0 to null, 1 to R.string.archived_automatically, 2 to R.string.removed_automatically)) {
            val a = open(moment { targetDate = DateTime.now().plusSeconds(30); expiryAction = action })
            DateTimeUtils.setCurrentMillisOffset(60_000); idle(2); DateTimeUtils.setCurrentMillisSystem()
            assertEquals(toast != null, a.isFinishing)
            toast?.let { assertEquals(app.getString(it), toast()) }
        }
    }

    @Test fun anniversaryShowsCardSwitchesModeAndFormat() {
        val m = moment(MomentType.ANNIVERSARY) { imagePrimaryColor = 0xFF336699.toInt() }
        val a = open(m)
        assertTrue(a.findViewById<CountdownView>(R.id.countdown_view).getPeriodCount() > 0)
        // The picture's grandparent is the CardView, whose background must be the moment's colour
        // passed through ColorUtils.blend with 2f.
        assertEquals(ColorUtils.blend(m.imagePrimaryColor, 2f), (a.findViewById<View>(R.id.img_picture).parent.parent as CardView).cardBackgroundColor.defaultColor)
        a.click(R.id.img_picture); assertStarted(PhotoViewerActivity::class.java)
        // Each switch tap flips the stored anniversaryMode between 1 and 0.
        a.click(R.id.img_switch); assertEquals(1, stored(m).anniversaryMode)
        a.click(R.id.img_switch); assertEquals(0, stored(m).anniversaryMode)
        assertFalse(a.findViewById<View>(R.id.func_pause).isShown)
        // Picking the third entry of the format list stores periodType 2.
        a.click(R.id.func_format); dialog().listView.performItemClick(null, 2, 2); assertEquals(2, stored(m).periodType)
    }

    @Test fun birthdayShowsConstellationOrZodiacAndAnimates() {
        // A solar birthday on 25 March 1990 shows the Aries sign, the year as digits, and the
        // sign's name in the dialog opened from the zodiac area.
        val solar = open(moment(MomentType.BIRTHDAY) { sourceSolarDate = DateTime(1990, 3, 25, 0, 0) })
        assertEquals("♈", solar.text(R.id.txt_zodiac_emoji)); assertEquals("1990", solar.text(R.id.txt_zodiac_year))
        solar.click(R.id.linear_zodiac); assertEquals("白羊", dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        val m = moment(MomentType.BIRTHDAY) { sourceSolarDate = DateTime(1990, 3, 25, 0, 0); dateType = 1 }
        val a = open(m)
        // With dateType 1 the same date is read as lunar, so the screen shows the animal emoji and
        // 庚午, the stem-branch name of that year.
        assertEquals("🐴", a.text(R.id.txt_zodiac_emoji)); assertEquals("庚午", a.text(R.id.txt_zodiac_year))
        assertTrue(a.findViewById<CountdownView>(R.id.countdown_view).getPeriodCount() > 0)
        a.click(R.id.img_avatar); assertStarted(PhotoViewerActivity::class.java)
        // The balloon is clicked without idling, and the test then waits until the Lottie view
        // reports that it is animating.
        a.findViewById<View>(R.id.img_balloon).performClick()
        idleUntil { a.findViewById<LottieAnimationView>(R.id.lottie).isAnimating }
        a.click(R.id.img_switch); assertEquals(1, stored(m).anniversaryMode)
    }

    @Test fun topMenuOpensScreensAndShowsShareHintOnce() {
        prefs.edit().putBoolean("we5Gaegh", true).apply()
        val m = moment()
        val a = open(m)
        // single() asserts that exactly one hint view is attached to the window's decor view.
        val hint = (a.window.decorView as ViewGroup).let { d -> (0 until d.childCount).map { d.getChildAt(it) }.filterIsInstance<TapTargetView>().single() }
        hint.dismiss(false); idle(); assertFalse(prefs.getBoolean("we5Gaegh", true))
        a.click(R.id.btn_share); assertStarted(ShareMomentActivity::class.java, m.id)
        // The first edit tap shows a second hint, and AddActivity starts only when that hint is
        // dismissed with true; the next edit tap below starts it directly.
        a.click(R.id.btn_edit)
        (a.window.decorView as ViewGroup).let { d -> (0 until d.childCount).map { d.getChildAt(it) }.filterIsInstance<TapTargetView>().single() }.dismiss(true); idle()
        assertStarted(AddActivity::class.java, m.id)
        a.click(R.id.btn_edit); assertStarted(AddActivity::class.java, m.id)
        // Back starts MainActivity and finishes this screen.
        a.click(R.id.btn_back); assertStarted(MainActivity::class.java); assertTrue(a.isFinishing)
    }

    /**
     * A local server supplies the picker's media list. Each pick must leave only one of
     * bgPicturePath and bgVideoPath set, and the detail screen must restart with the matching
     * background fragment.
     */
    @Test fun backgroundFromMediaPickerKeepsOneKindAndRestarts() {
        val port = TickerServer.start(0)
        System.setProperty("ticker.server", "http://localhost:$port/")
        try {
            val m = moment { bgVideoPath = "/sdcard/v.mp4" }
            val a = open(m)
            assertNotNull(a.supportFragmentManager.findFragmentByTag("VideoBackgroundFragment"))
            // a picked item answers to the screen, which keeps one kind and restarts
            fun pickIn(screen: MomentActivity, pick: (MediaPickerActivity) -> Unit): MomentActivity {
                // The picker is started with the exact request the screen sent, and its result is
                // fed back to the screen by that request, as a real round trip would be.
                screen.click(R.id.btn_bg)
                val req = shadowOf(screen).nextStartedActivityForResult.intent
                val picker = start(MediaPickerActivity::class.java, req)
                pick(picker)
                shadowOf(screen).receiveResult(req, shadowOf(picker).resultCode, shadowOf(picker).resultIntent); idle()
                assertTrue(screen.isFinishing)
                // The screen finishes when it receives the result, and the intent it starts is
                // used to build the next detail screen.
                return start(MomentActivity::class.java, next())
            }
            fun RecyclerView.item(i: Int) = also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }.getChildAt(i)
            // The expected list is three pictures followed by one video, so index 3 is the mp4
            // chosen in the second pick.
            val media = listOf(1, 2, 3).map { "http://localhost:$port/media/$it.png" } + "http://localhost:$port/media/1.mp4"
            val b = pickIn(a) { p ->
                val list = p.findViewById<RecyclerView>(R.id.recycler_view)
                idleUntil { (list.adapter as com.briverex.ticker.ui.adapter.PictureAdapter).data == media }
                list.item(0).performClick()
            }
            // Choosing a picture stores its URL and sets the video path to the empty string, not
            // null.
            assertEquals(media[0], stored(m).bgPicturePath); assertEquals("", stored(m).bgVideoPath)
            assertNotNull(b.supportFragmentManager.findFragmentByTag("PictureBackgroundFragment"))
            val c = pickIn(b) { p ->
                val list = p.findViewById<RecyclerView>(R.id.recycler_view)
                idleUntil { list.adapter!!.itemCount == 4 }
                list.item(3).performClick()
            }
            assertEquals("", stored(m).bgPicturePath); assertEquals(media[3], stored(m).bgVideoPath)
            assertNotNull(c.supportFragmentManager.findFragmentByTag("VideoBackgroundFragment"))
            // A small file is written in app storage so the system picker's result can point at it
            // and its bytes can be compared after the pick.
            val video = File(app.filesDir, "clip.mp4").apply { writeBytes(byteArrayOf(0, 0, 0, 16)) }
            pickIn(c) { p ->
                p.click(R.id.btn_video)
                val pickVideo = shadowOf(p).nextStartedActivityForResult.intent
                assertEquals("video/*", pickVideo.type)
                shadowOf(p).receiveResult(pickVideo, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(video))); idle()
            }
            // The stored video path must hold the same bytes in a different file, so the picked
            // video is copied and not referenced in place.
            assertArrayEquals(video.readBytes(), File(stored(m).bgVideoPath).readBytes()); assertNotEquals(video.path, stored(m).bgVideoPath)
        } finally {
            // The server and property are reset even when an assertion fails, since this test
            // starts its own server.
            TickerServer.stop(); System.clearProperty("ticker.server")
        }
    }

    /**
     * The notification switch stores the flag and posts or cancels the notification. Pause stores
     * pauseAt and retitles the button. Calendar and shortcut carry the lock icon without premium:
     * calendar opens PremiumActivity, and shortcut shows a toast and a dialog.
     */
    @Test fun functionsToggleNotificationPauseAndGateOnPremium() {
        val m = moment()
        val a = open(m)
        a.click(R.id.func_notification); idle(); assertTrue(stored(m).isShowNotification)
        // the NotificationWorker enqueued by each toggle re-posts or cancels from the store; let it finish first
        val workerDone = { idleUntil { WorkManager.getInstance(app).getWorkInfosForUniqueWork(NotificationWorker::class.java.name).get().all { it.state.isFinished } } }
        // Waits for the worker enqueued by the first toggle to finish before the notification is
        // checked.
        workerDone()
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification is looked up with the moment's id cut to an Int, the id the screen
        // posts it under.
        assertNotNull(nm.getNotification(m.id.toInt()))
        // Switching off cancels the notification at once, before the worker below runs.
        a.click(R.id.func_notification); assertFalse(stored(m).isShowNotification); assertNull(nm.getNotification(m.id.toInt()))
        workerDone()
        assertNull(nm.getNotification(m.id.toInt()))
        a.click(R.id.func_pause); assertNotNull(stored(m).pauseAt)
        // The button title changes to R.string.count only after the pause is handled, so the test
        // waits for it.
        idleUntil { a.findViewById<com.briverex.ticker.ui.MomentFunctionButton>(R.id.func_pause).title == app.getString(R.string.count) }
        a.click(R.id.func_pause); assertNull(stored(m).pauseAt)
        for (id in listOf(R.id.func_calender, R.id.func_shortcut)) assertTrue(a.findViewById<View>(id).findViewById<View>(R.id.img_left).isShown)
        assertFalse(a.findViewById<View>(R.id.func_notification).findViewById<View>(R.id.img_left).isShown)
        a.click(R.id.func_calender); assertStarted(PremiumActivity::class.java); assertFalse(CalendarEventRepo.isEventCreated(m.id))
        a.click(R.id.func_shortcut); assertFalse(stored(m).isShowShortcut)
        assertEquals(app.getString(R.string.share_to_unlock), toast()); assertTrue(dialog().isShowing)
    }

    @Test fun shortcutLimitAndUnlock() {
        val m = moment()
        // Setting this flag lets the shortcut toggle work, which without it gives the
        // share_to_unlock toast and dialog instead.
        prefs.edit().putBoolean("ashaiph7Ierb", true).apply()
        val a = open(m)
        a.click(R.id.func_shortcut); assertTrue(stored(m).isShowShortcut)
        a.click(R.id.func_shortcut); assertFalse(stored(m).isShowShortcut)
        repeat(4) { moment { isShowShortcut = true } }
        // With four other moments already showing shortcuts, turning this one on is refused with
        // the shortcut_limited toast and the flag stays false.
        a.click(R.id.func_shortcut); assertFalse(stored(m).isShowShortcut)
        assertEquals(app.getString(R.string.shortcut_limited), toast())
    }

    /**
     * Premium removes the calendar lock. Without calendar permissions the first tap requests them
     * with code 303 and creates no event; after they are granted, taps create and then remove the
     * event.
     */
    @Test fun calendarEventNeedsPremiumAndPermissions() {
        premium()
        val m = moment()
        val a = open(m)
        assertFalse(a.findViewById<View>(R.id.func_calender).findViewById<View>(R.id.img_left).isShown)
        a.click(R.id.func_calender); assertFalse(CalendarEventRepo.isEventCreated(m.id))
        assertEquals(303, shadowOf(a).lastRequestedPermission.requestCode)
        shadowOf(app).grantPermissions(WRITE_CALENDAR, READ_CALENDAR)
        a.click(R.id.func_calender); assertTrue(CalendarEventRepo.isEventCreated(m.id))
        a.click(R.id.func_calender); assertFalse(CalendarEventRepo.isEventCreated(m.id))
    }

    @Test fun pictureBackgroundColourPictureAndFallback() {
        val a = open(moment())
        val pv = a.findViewById<BackgroundPictureView>(R.id.picture_view)
        // Without a background picture the view falls back to the solid colour 0xFF37474F.
        assertEquals(0xFF37474F.toInt(), (pv.background as android.graphics.drawable.ColorDrawable).color)
        // The view is paused exactly when background animation is turned off in the detail
        // settings.
        assertEquals(!DetailSettingsRepository.findFirst().isAnimateBackground, pv.isPaused)
        val b = open(moment { bgPicturePath = "/missing.png" })
        // A missing picture file still ends with a drawable in the view and shows the
        // error_load_failed toast.
        idleUntil { b.findViewById<BackgroundPictureView>(R.id.picture_view).drawable != null }
        assertEquals(app.getString(R.string.error_load_failed), toast())
    }

    /**
     * The video background runs muted, loops, hides playback controls and plays the moment's path.
     * Detaching and reattaching the fragment builds a new view with a new player for the same
     * item, and the old player has to release its playback thread.
     */
    @Test fun videoBackgroundLoopsMutedAndReleasesThePlayerOfADestroyedView() {
        val a = open(moment { bgVideoPath = "/sdcard/v.mp4" })
        val f = a.supportFragmentManager.findFragmentByTag("VideoBackgroundFragment")!!
        val p = f.view as PlayerView
        assertFalse(p.useController)
        (p.player as com.google.android.exoplayer2.SimpleExoPlayer).let {
            assertEquals(0f, it.volume); assertEquals(Player.REPEAT_MODE_ALL, it.repeatMode)
            assertEquals("/sdcard/v.mp4", it.currentMediaItem!!.playbackProperties!!.uri.path)
        }
        // the view is built again while the fragment lives: its new player plays, the old one's thread ends
        val players = { Thread.getAllStackTraces().keys.count { it.name == "ExoPlayer:Playback" && it.isAlive } }
        // Counts live ExoPlayer playback threads before the view is rebuilt, so the count can be
        // compared after the old player is released.
        val before = players()
        a.supportFragmentManager.beginTransaction().detach(f).commitNow()
        a.supportFragmentManager.beginTransaction().attach(f).commitNow(); idle()
        assertNotSame(p.player, (f.view as PlayerView).player)
        assertEquals("/sdcard/v.mp4", (f.view as PlayerView).player!!.currentMediaItem!!.playbackProperties!!.uri.path)
        idleUntil { players() == before }
    }

    @Test fun rotationCounterRotatesButtonsAndCountdown() {
        val sm = app.getSystemService(SensorManager::class.java)
        val acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { shadowOf(sm).addSensor(it) }
        val a = open(moment())
        // Gravity of 9.8 along x alone means the device is held on its side, which must rotate the
        // buttons and countdown by 90 degrees, within 0.1.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, floatArrayOf(9.8f, 0f, 0f)).build())
        idle()
        for (id in listOf(R.id.btn_back, R.id.btn_share, R.id.linear_countdown, R.id.func_pause)) assertEquals(90f, a.findViewById<View>(id).rotation, 0.1f)
    }

    @Test fun shareCardIsSavedAsPngAndShared() {
        // Storage permissions are granted so saving the card to the public Pictures folder can go
        // ahead.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val m = moment()
        val s = start(ShareMomentActivity::class.java, Intent(app, ShareMomentActivity::class.java).putExtra("id", m.id))
        // The days text is filled asynchronously, so the test waits for its "until" prefix.
        idleUntil { s.text(R.id.tv_days).startsWith(app.getString(R.string.count_until_only)) }
        assertEquals("Trip", s.text(R.id.tv_title)); assertEquals("Pack", s.text(R.id.tv_note))
        // The weekday text must be today's short day name in the "EEE" pattern.
        assertEquals(DateTime.now().toString("EEE"), s.text(R.id.tv_week))
        s.click(R.id.btn_share)
        val send = next().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", send.type)
        val album = File(android.os.Environment.getExternalStoragePublicDirectory("Pictures"), app.getString(R.string.app_name))
        // Sharing first saves the card, so the album folder must hold exactly one PNG.
        assertTrue(album.listFiles()!!.single().name.endsWith(".png"))
        // a file where the album folder belongs: the save says so instead of crashing
        album.deleteRecursively(); album.writeText("")
        // An empty file now sits where the album folder was, so saving must show
        // file_created_failed instead of throwing.
        s.click(R.id.btn_save)
        assertEquals(app.getString(R.string.file_created_failed), toast())
    }

    @Test fun shareCardLeftBeforeItsColoursArrive() {
        val palettes = mutableListOf<Runnable>()
        // Palette work posted through AsyncTask is collected here and not run, so it can be
        // released after the screen is destroyed.
        ShadowPausedAsyncTask.overrideExecutor { palettes += it }
        val ctl = Robolectric.buildActivity(ShareMomentActivity::class.java, Intent(app, ShareMomentActivity::class.java).putExtra("id", moment().id)).setup()
        idleUntil { palettes.isNotEmpty() }
        ctl.pause().stop().destroy()
        // the colours that land after the screen is gone must not throw
        palettes.forEach { it.run() }; idle()
    }

    /**
     * Settings opened from the background picker are saved straight away, and the result chain of
     * settings, then picker, then detail screen restarts the detail screen with them applied.
     */
    @Test fun detailSettingsFromTheBackgroundPickerAreSavedAndRestartTheScreen() {
        val m = moment { bgPicturePath = "/p.png" }
        val a = open(m)
        a.click(R.id.btn_bg)
        val req = shadowOf(a).nextStartedActivityForResult.intent
        val picker = start(MediaPickerActivity::class.java, req)
        picker.click(R.id.btn_settings)
        val sreq = shadowOf(picker).nextStartedActivityForResult.intent
        val s = start(MomentSettingsActivity::class.java, sreq)
        val list = s.findViewById<RecyclerView>(androidx.preference.R.id.recycler_view)
        // Every preference row is clicked once in order, with a second of idling after each.
        for (i in 0 until list.childCount) list.getChildAt(i).performClick().also { idle() }
        DetailSettingsRepository.findFirst().run { assertFalse(isAnimateBackground); assertTrue(isBlurBackgroundPicture && isOledMode && isTransparentOverlap); assertFalse(isAutoRotatePicture) }
        // The stored picture path ends up null, and the reset toast is shown.
        assertNull(stored(m).bgPicturePath); assertEquals(app.getString(R.string.reset), toast())
        // The settings result goes back to the picker first, then the picker's result to the
        // detail screen, as the chain of activities would deliver them.
        shadowOf(picker).receiveResult(sreq, shadowOf(s).resultCode, null); idle()
        shadowOf(a).receiveResult(req, shadowOf(picker).resultCode, shadowOf(picker).resultIntent); idle()
        val b = start(MomentActivity::class.java, next())
        // Background animation was turned off, so the restarted screen's picture view is paused.
        assertTrue(b.findViewById<BackgroundPictureView>(R.id.picture_view).isPaused)
    }
}
