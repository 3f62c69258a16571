/*
 * Tests the home-screen widgets against Robolectric's app widget host: the providers,
 * RealTimeService, the mini progress widget and its configure screen, AppService actions,
 * WidgetViewHelper and the widget repository. PartialUpdateShadow lets partial updates reach the
 * hosted views, so assertions read what is on screen. Helpers place and size widgets, broadcast to
 * a provider and idle, then read views back by id. Each built RealTimeService is tracked,
 * destroyed after the test, and waited on until its three jobs end. The Joda clock and the
 * service's shared id set are also reset after each test.
 */
package com.briverex.ticker

import android.app.Activity
import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetManager.*
import android.appwidget.AppWidgetProvider
import android.content.*
import android.graphics.*
import android.graphics.drawable.BitmapDrawable
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.*
import android.widget.*
import androidx.core.os.bundleOf
import androidx.databinding.*
import androidx.preference.PreferenceManager
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.*
import com.briverex.ticker.bean.enumeration.WidgetType.*
import com.briverex.ticker.databinding.*
import com.briverex.ticker.db.repository.MiniTimeProgressWidgetRepository as Minis
import com.briverex.ticker.service.AppService
import com.briverex.ticker.service.RealTimeService
import com.briverex.ticker.widget.*
import com.briverex.ticker.widget2.MomentRepository as MR
import com.briverex.ticker.widget2.WidgetRepository as WR
import com.rtugeek.android.colorseekbar.ColorSeekBar
import kotlinx.coroutines.Deferred
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.*
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** Robolectric drops partial updates; the host merges them into the widget on screen. */
@Implements(AppWidgetManager::class)
class PartialUpdateShadow : ShadowAppWidgetManager() {
    /**
     * Applies the partial update's actions onto the view already hosted for id, keeping what
     * earlier updates set.
     */
    @Implementation
    fun partiallyUpdateAppWidget(id: Int, views: RemoteViews) = views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id))
}

private val RTP = RealTimeWidgetProvider::class.java
private val MPW = TimeProgressMiniWidgetProvider::class.java
private val RTS = RealTimeService::class.java
/**
 * A shared collection on RealTimeService that persists across tests, hence the clear in
 * stopServices.
 */
private val RTS_IDS = RealTimeService.activeWidgetIds
private val CONF = TimeProgressMiniWidgetConfigure::class.java

@RunWith(TickerTestRunner::class)
@Config(shadows = [PartialUpdateShadow::class])
class WidgetTest : TestBase() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private val awm get() = AppWidgetManager.getInstance(app)
    private val host get() = shadowOf(awm)
    private val sa get() = shadowOf(app)
    /**
     * With s = 0 this only runs tasks already due; otherwise the clock moves s seconds.
     */
    private fun idle(s: Long = 0) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))
    private fun moment(name: String, target: DateTime) =
        Moment().apply { this.name = name; type = MomentType.COUNTDOWN; targetDate = target }.also { MR.save(it) }
    /**
     * Min width and height in dp, as app widget options carry them.
     */
    private fun opts(w: Int, h: Int) = bundleOf(OPTION_APPWIDGET_MIN_WIDTH to w, OPTION_APPWIDGET_MIN_HEIGHT to h)
    private fun size(id: Int, w: Int, h: Int) = awm.updateAppWidgetOptions(id, opts(w, h))
    /**
     * createWidget inflates layout for the provider and returns its id; the options then give it a
     * size, 250×110 by default.
     */
    private fun place(p: Class<out AppWidgetProvider>, layout: Int, w: Int = 250, h: Int = 110) = host.createWidget(p, layout).also { size(it, w, h) }
    /**
     * Binds id (5 by default) to the mini provider at 150×150, then sends an update so the
     * provider draws it.
     */
    private fun mini(id: Int = 5) = id.also { awm.bindAppWidgetId(it, ComponentName(app, MPW), opts(150, 150))
        send(MPW, Intent(ACTION_APPWIDGET_UPDATE).putExtra(EXTRA_APPWIDGET_IDS, intArrayOf(it))) }
    private fun view(id: Int, v: Int) = host.getViewFor(id).findViewById<View>(v)
    private fun txt(id: Int, v: Int) = (view(id, v) as TextView).text.toString()
    private fun shown(id: Int, v: Int) = view(id, v).visibility == View.VISIBLE
    /**
     * Visibility of the seven countdown rows, from years down to seconds, looked up by resource
     * name.
     */
    private fun rows(id: Int) = "years months weeks days hours minutes seconds".split(" ")
        .map { shown(id, app.resources.getIdentifier("linear_countdown_$it", "id", app.packageName)) }
    /**
     * The component makes the broadcast explicit, and idle() runs the provider's onReceive before
     * returning.
     */
    private fun send(p: Class<*>, i: Intent) = app.sendBroadcast(i.setComponent(ComponentName(app, p))).also { idle() }
    private fun delete(p: Class<*>, id: Int) = send(p, Intent(ACTION_APPWIDGET_DELETED).putExtra(EXTRA_APPWIDGET_ID, id))
    /**
     * Collects the text of every TextView under v, depth-first; anything else yields an empty
     * list.
     */
    private fun texts(v: View?): List<String> = if (v is TextView) listOf(v.text.toString())
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()
    /**
     * Span sizes in span order; the cast fails if the text carries no spans.
     */
    private fun sizes(s: CharSequence) = (s as Spanned).getSpans(0, s.length, AbsoluteSizeSpan::class.java).map { it.size }
    private fun value(id: Int) = (view(id, R.id.tv_value) as TextView).text
    private fun cls(i: Intent) = i.component!!.className

    private val services = mutableListOf<ServiceController<RealTimeService>>()
    /**
     * Reads the service's job fields by reflection; index 0 is widgetRefreshJob.
     */
    private fun jobs(c: ServiceController<RealTimeService>) =
        listOf("widgetRefreshJob", "progressTextJob", "progressBgJob").map { ReflectionHelpers.getField<Deferred<Unit>>(c.get(), it) }
    private fun picture(id: Int) = (view(id, R.id.img_moment) as ImageView).drawable
    /**
     * The refresh job the constructor starts dies if it runs before the service is attached, else it
     * races the one onStartCommand starts: let it end or land (picture included) first. The pictures are
     * read before the service is built, as that job runs from construction on and may already have landed.
     */
    private fun service(vararg ids: Int): ServiceController<RealTimeService> {
        val before = ids.map(::picture)
        val c = Robolectric.buildService(RTS).create()
        services += c
        // With no ids, all() over an empty range is true, so the wait ends at once.
        idleUntil { jobs(c)[0].isCompleted || ids.indices.all { ids[it].toLong() in RTS_IDS && picture(ids[it]) !== before[it] } }
        // Flags 0 and start id 1.
        return c.startCommand(0, 1)
    }

    /**
     * Undoes setCurrentMillisFixed, so no later test runs on a frozen clock.
     */
    @After fun realClock() = DateTimeUtils.setCurrentMillisSystem()
    /** Destroy the services as Android would and wait for their jobs, or they outlive the test's store. */
    @After fun stopServices() {
        // Destroy first, then wait until all three jobs have ended.
        services.forEach { c -> c.destroy(); idleUntil { jobs(c).all { it.isCompleted } } }
        RTS_IDS.clear()
    }

    @Test
    fun realTimeWidgetRowTitleByShapeAndUnitRows() {
        val t = DateTime(2030, 1, 1, 0, 0)
        // The target lies 1 y 2 mo 3 d 4 h 5 min 6 s after t.
        val m = moment("Trip", t.plusYears(1).plusMonths(2).plusDays(3).plusHours(4).plusMinutes(5).plusSeconds(6))
        // Pausing at t fixes the span the widget shows, so the exact values checked below do not
        // depend on the real clock.
        m.pauseAt = t; MR.save(m)
        val id = place(RTP, R.layout.widget_real_time)
        assertEquals(RTS.name, cls(sa.nextStartedService))
        // Stored width is in pixels: 250 dp times density, which is 250 at density 1.0.
        WR.findById(id)!!.run { assertEquals(listOf(0L, m.id, (250 * app.resources.displayMetrics.density).toLong()), listOf(type.toLong(), moment.targetId, width.toLong())) }
        // At 390×100 the title is hidden, while at 380×100 and 250×110 it is shown. Each resize
        // also takes the id out of RTS_IDS, so it is added back every pass.
        for ((w, h, title) in listOf(Triple(390, 100, false), Triple(380, 100, true), Triple(250, 110, true))) {
            RTS_IDS.add(id.toLong())
            size(id, w, h)
            assertEquals(title, WR.findById(id)!!.isShowTitle)
            assertFalse(id.toLong() in RTS_IDS)
        }
        RealTimeWidgetProvider.updateText(app, awm, WR.findById(id)!!)
        // Rows whose value is zero are hidden; 3 days make 0 weeks, so only the weeks row is off.
        assertEquals(listOf(true, true, false, true, true, true, true), rows(id))
        assertEquals("1 2 3 4 5 6", listOf(R.id.tv_year, R.id.tv_month, R.id.tv_days, R.id.tv_hours, R.id.tv_minutes, R.id.tv_secs).joinToString(" ") { txt(id, it) })
        assertEquals("Trip" to m.targetDate.toString("yyyy-MM-dd HH:mm"), txt(id, R.id.tv_title) to txt(id, R.id.tv_date))
        m.targetDate = t.plusWeeks(2).plusMinutes(1); MR.save(m)
        RealTimeWidgetProvider.updateText(app, awm, WR.findById(id)!!.apply { showTitle = false })
        // Two weeks and one minute leave only the weeks and minutes rows shown.
        assertEquals(listOf(false, false, true, false, false, true, false), rows(id))
        assertFalse(shown(id, R.id.tv_title) || shown(id, R.id.linear_title))
        // Deleting the widget also deletes its stored record.
        delete(RTP, id)
        assertNull(WR.findById(id))
    }

    @Test
    fun realTimeServiceTicksSwitchesAndFollowsScreen() {
        moment("A", DateTime.now().plusDays(3).plusHours(1)); val b = moment("B", DateTime.now().plusDays(9))
        val id = place(RTP, R.layout.widget_real_time)
        // Id 99 is stored but never placed on the host, and it is gone once the service has run.
        WR.insert(Widget().apply { this.id = 99; type = BLUR.ordinal })
        val ctl = service(id)
        val svc = shadowOf(ctl.get())
        assertEquals(9997 to "CHANNEL_REAL_TIME_ID", svc.lastForegroundNotificationId to svc.lastForegroundNotification.channelId)
        assertNull(WR.findById(99))
        idleUntil { id.toLong() in RTS_IDS }
        assertEquals("A", txt(id, R.id.tv_title))
        idleUntil { txt(id, R.id.tv_secs).isNotEmpty() }
        // The days row reads 3 for a target 3 days 1 hour away.
        assertEquals("3", txt(id, R.id.tv_days))
        view(id, R.id.img_moment).performClick()
        sa.nextStartedActivity.run { assertEquals(RealTimeWidgetConfigure::class.java.name to id, cls(this) to getIntExtra(EXTRA_APPWIDGET_ID, 0)) }
        // Cleared so the next started service is the one the tap below sends.
        sa.clearStartedServices()
        view(id, R.id.linear_countdown).performClick()
        // The tap's intent is fed to the same controller as start id 2, which switches the widget
        // to the other moment.
        ctl.withIntent(sa.nextStartedService).startCommand(0, 2)
        assertEquals(app.getString(R.string.switching), ShadowToast.getTextOfLatestToast())
        assertEquals(b.id, WR.findById(id)!!.moment.targetId)
        idleUntil { txt(id, R.id.tv_title) == "B" }
        val jobActive = { jobs(ctl)[0].isActive }
        // Screen off ends the refresh job; screen on starts a new one without the service stopping
        // itself.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF)); idle()
        assertFalse(jobActive())
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON)); idle()
        assertTrue(jobActive() && !svc.isStoppedBySelf)
    }

    @Test
    fun realTimeServiceNeedAndSwitchOnlyWithTwoMoments() {
        moment("Only", DateTime.now().plusDays(3))
        mini()
        // A lone mini widget does not count for this service, so the service built with no ids
        // stops itself.
        assertFalse(RealTimeService.hasAnyWidget(app))
        assertTrue(shadowOf(service().get()).isStoppedBySelf)
        // With this preference true, hasAnyWidget reports true even though only a mini widget is
        // placed.
        prefs.edit().putBoolean("siegoeX5ued4", true).commit()
        assertTrue(RealTimeService.hasAnyWidget(app))
        val id = place(RTP, R.layout.widget_real_time)
        service(id)
        idleUntil { id.toLong() in RTS_IDS }
        sa.clearStartedServices()
        view(id, R.id.linear_countdown).performClick()
        // With a single moment there is nothing to switch to, so a tap starts no service.
        assertNull(sa.nextStartedService)
    }

    @Test
    fun miniProgressWidgetDrawsAndOpensItsActions() {
        // Frozen at noon, half the day is gone: 12 of 24 hours is the 50% checked below.
        DateTimeUtils.setCurrentMillisFixed(DateTime(2030, 6, 5, 12, 0).millis)
        val id = mini()
        assertEquals("Today", txt(id, R.id.tv_title))
        // The value text carries two size spans, 42 and 21, at 150 dp wide.
        assertEquals("50%" to listOf(42, 21), txt(id, R.id.tv_value) to sizes(value(id)))
        // Polls because the progress bitmap is set on the view asynchronously.
        idleUntil { ((view(id, R.id.img_bitmap) as ImageView).drawable as? BitmapDrawable)?.bitmap?.width == 450 }
        // After resizing to 60 dp wide and sending the options change, the spans shrink to 28 and
        // 14, keeping the 2:1 ratio.
        size(id, 60, 150); send(MPW, Intent(ACTION_APPWIDGET_OPTIONS_CHANGED).putExtra(EXTRA_APPWIDGET_ID, id).putExtra(EXTRA_APPWIDGET_OPTIONS, opts(60, 150)))
        assertEquals(listOf(28, 14), sizes(value(id)))
        view(id, R.id.tv_value).performClick()
        // A tap on the value asks for a refresh of this widget's id.
        sa.nextStartedService.run { assertEquals("ACTION_TIME_PROGRESS_REFRESH" to id, action to getIntExtra(EXTRA_APPWIDGET_ID, 0)) }
        view(id, R.id.img_bitmap).performClick()
        assertEquals(CONF.name, cls(sa.nextStartedActivity))
        assertNotNull(Minis[id])
        delete(MPW, id)
        // Deleting the mini widget removes its stored record.
        assertNull(Minis[id])
    }

    @Test
    fun miniConfigureOkCloseAndNoId() {
        val id = mini()
        // A preset color, so the test can tell the picked color was saved in its place.
        Minis.put(TimeProgressMiniWidget().apply { this.id = id.toLong(); backgroundColor = 0x123456 })
        val start = Intent(app, CONF).putExtra(EXTRA_APPWIDGET_ID, id)
        var color = 0
        Robolectric.buildActivity(CONF, start).setup().get().apply {
            findViewById<View>(R.id.layout_category).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 3, 3)
            findViewById<SeekBar>(R.id.corner_seeker).progress = 12
            findViewById<CompoundButton>(R.id.switch_refresh).isChecked = true
            findViewById<ColorSeekBar>(R.id.color_seek_bar).run {
                draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)))
                dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width / 2f, height / 2f, 0))
                color = this.color
            }
            // OK saves type, corner radius and color, turns on the "siegoeX5ued4" preference and
            // starts RealTimeService.
            findViewById<View>(R.id.btn_ok).performClick()
            assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        }
        assertNotEquals(0x123456, color)
        Minis[id]!!.run { assertEquals(listOf(3, 12, color), listOf(type, cornerRadius, backgroundColor)) }
        assertEquals("This year", txt(id, R.id.tv_title))
        assertTrue(prefs.getBoolean("siegoeX5ued4", false))
        assertEquals(RTS.name, cls(sa.nextStartedService))
        // A second session sets the corner to 30 but closes; cancel must leave the saved 12
        // untouched.
        Robolectric.buildActivity(CONF, start).setup().get().apply {
            findViewById<SeekBar>(R.id.corner_seeker).progress = 30
            findViewById<View>(R.id.img_close).performClick()
            assertEquals(Activity.RESULT_CANCELED, shadowOf(this).resultCode)
        }
        assertEquals(12, Minis[id]!!.cornerRadius)
        // Started without a widget id, the screen finishes at once.
        assertTrue(Robolectric.buildActivity(CONF).setup().get().isFinishing)
    }

    @Test
    fun timeProgressWidgetDrawsRowsAndRefreshesOnTap() {
        val id = place(TimeProgressWidget::class.java, R.layout.widget_time_progress)
        val rows = { view(id, R.id.layout_rows) as LinearLayout }
        // Four rows are drawn, and the fourth starts with "This year".
        assertEquals(4 to "This year", rows().childCount to texts(rows().getChildAt(3))[0])
        // The rows are cleared first, so the count of 4 afterwards proves the tap redrew them.
        rows().removeAllViews(); view(id, R.id.layout_time_progress).performClick(); idle()
        assertTrue(app.getString(R.string.refreshing) in texts(ShadowToast.getLatestToast().view))
        assertEquals(4, rows().childCount)
        rows().removeAllViews(); TimeProgressWidget.updateAll(app)
        assertEquals(4, rows().childCount)
    }

    @Test
    fun appServiceActionsAndStopTimer() {
        val a = moment("A", DateTime.now().plusDays(3)); val b = moment("B", DateTime.now().plusDays(5))
        a.isShowNotification = true; MR.save(a)
        WR.insert(WidgetTools.newWidget(7, NORMAL))
        val mp = mini()
        val ctl = Robolectric.buildService(AppService::class.java).create()
        fun send(action: String, vararg extras: Pair<String, Any>) = ctl.withIntent(Intent(action).putExtras(bundleOf(*extras))).startCommand(0, 1)
        send("ACTION_NORMAL_WIDGET_NEXT_MOMENT", EXTRA_APPWIDGET_ID to 7)
        // AppService runs in the foreground with notification id 9999.
        assertEquals(9999, shadowOf(ctl.get()).lastForegroundNotificationId)
        assertEquals(b.id, WR.findById(7)!!.moment.targetId)
        send("ACTION_IGNORE_COUNTDOWN", "id" to a.id)
        assertFalse(MR.findById(a.id)!!.isShowNotification)
        // Sent without an id, the delete action still shows the deleted toast.
        send("ACTION_DELETE_MOMENT")
        assertEquals(app.getString(R.string.deleted), ShadowToast.getTextOfLatestToast())
        // The mini record is removed before each refresh, so its return shows the refresh rebuilt
        // it.
        Minis.remove(mp); send("ACTION_MANUAL_REFRESH", EXTRA_APPWIDGET_ID to mp)
        assertNotNull(Minis[mp])
        Minis.remove(mp); send("ACTION_TIME_PROGRESS_REFRESH")
        assertNotNull(Minis[mp])
        // Overlay permission is allowed so the window view can be added.
        ShadowSettings.setCanDrawOverlays(true)
        send("woach3eew5Ee", "id" to a.id)
        assertEquals(1, prefs.getInt("riteiqu1yooM", 0))
        val wm = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        assertEquals(1, wm.views.size)
        wm.views[0].findViewById<View>(R.id.linear_close).performClick()
        // The default of 1 makes the check fail if the key is missing instead of set to 0.
        assertTrue(wm.views.isEmpty() && prefs.getInt("riteiqu1yooM", 1) == 0)
        // Twenty seconds after the sort click the service is still running, and six seconds more
        // make it stop itself.
        idle(20); send("ACTION_LIST_WIDGET_SORT_CLICK"); idle(20)
        assertFalse(shadowOf(ctl.get()).isStoppedBySelf)
        idle(6)
        assertTrue(shadowOf(ctl.get()).isStoppedBySelf)
    }

    @Test
    fun widgetViewHelperBindsNormalBlurAndBannerViews() {
        val w = WidgetTools.newWidget(5, NORMAL).apply {
            // The moment is saved again after the note is set, so the stored copy carries it.
            moment.target = moment("Exam", DateTime.now().plusDays(4).plusHours(1)).apply { note = "Room 2"; MR.save(this) }
            width = 300; height = 120; titleSize = 20; descriptionSize = 11; bgColor = 0x80FF0000.toInt()
        }
        fun <T : ViewDataBinding> bind(layout: Int) = DataBindingUtil.inflate<T>(LayoutInflater.from(app), layout, null, false)
        val normal = bind<WidgetNormalBinding>(R.layout.widget_normal).also { WidgetViewHelper.updateNormalWidget(app, it, w) }
        // The note follows a line break, and its span size is descriptionSize, 11.
        assertTrue(normal.text.text.endsWith("\nRoom 2") && sizes(normal.text.text).last() == 11)
        // The image bitmap is as wide as the widget, 300.
        assertEquals(300, (normal.image.drawable as BitmapDrawable).bitmap.width)
        val blur = bind<WidgetBlurBinding>(R.layout.widget_blur).also { WidgetViewHelper.updateBlurWidget(app, it, w) }
        // The color's alpha byte is 0x80, which is 128, so the image alpha comes out about 0.502.
        assertEquals(128 / 255f, blur.image.alpha, 0.001f)
        val banner = bind<WidgetBannerBinding>(R.layout.widget_banner).also { WidgetViewHelper.updateBannerWidget(app, it, w) }
        // The binding holds the very widget object that was passed in.
        assertTrue(banner.text.text.contains("4") && banner.widget === w)
    }

    @Test
    fun widgetRepositoryQueriesAndPrune() {
        // Ids 1 to 4 go to MINI, NORMAL, BANNER and REAL_TIME in that order.
        for ((i, t) in listOf(MINI, NORMAL, BANNER, REAL_TIME).withIndex())
            WR.insert(WidgetTools.newWidget(i + 1, t))
        assertEquals(listOf(1L, 2L), WR.findMiniAndNormal().map { it.id })
        assertEquals(2, WR.countByTypes(intArrayOf(BANNER.ordinal, REAL_TIME.ordinal)))
        assertEquals(listOf(4L), WR.findByTypes(intArrayOf(REAL_TIME.ordinal)).map { it.id })
        WR.removeById(3)
        assertEquals(listOf(1, 2, 4), WR.getAllIds())
        // None of these ids is placed on the host, and after the call none remain.
        WidgetTools.removeInvalidWidgets(app)
        assertFalse(WR.hasWidgets())
    }
}
