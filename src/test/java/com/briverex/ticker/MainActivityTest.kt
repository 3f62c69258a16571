/*
 * Robolectric tests that drive MainActivity against a local TickerServer, which is started on a
 * free port before each test and whose base URL is placed in the "ticker.server" system property.
 * Every test goes through start(), which builds the activity and idles until the moment list is
 * showing and a startup preference flag has turned false. The test then clicks views, drains the
 * main looper and checks repositories, dialogs, started activities and services, and the toasts
 * and events the screen sends out. Helpers save moments three days ahead, lay out recycler views
 * so their rows exist, and record a premium purchase. The controller field is set only by start(),
 * so teardown checks that it exists before pausing, stopping and destroying the activity.
 */
package com.briverex.ticker

import android.app.ActivityManager
import android.app.DatePickerDialog
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.briverex.server.TickerServer
import com.briverex.ticker.activity.AddActivity
import com.briverex.ticker.activity.MainActivity
import com.briverex.ticker.activity.MomentActivity
import com.briverex.ticker.api.result.Premium
import com.briverex.ticker.api.result.User
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.Widget
import com.briverex.ticker.bean.model.UserModel
import com.briverex.ticker.databinding.ItemBirthdayBinding
import com.briverex.ticker.service.RealTimeService
import com.briverex.ticker.service.core.ThemeConfig
import com.briverex.ticker.service.core.event.MomentEvent
import com.briverex.ticker.service.core.premium.PremiumManager
import com.briverex.ticker.ui.dialog.AddMomentDialog
import com.briverex.ticker.ui.dialog.DurationPickerDialog
import com.briverex.ticker.ui.dialog.PictureSelectDialog
import com.briverex.ticker.ui.fragment.MomentListFragment
import com.briverex.ticker.ui.fragment.SettingsFragment
import com.briverex.ticker.ui.label.LabelSettingsDialog
import com.briverex.ticker.ui.label.PickTagsDialog
import com.briverex.ticker.widget.RealTimeWidgetProvider
import com.briverex.ticker.widget2.LabelRepository
import com.briverex.ticker.widget2.MomentRepository
import com.briverex.ticker.widget2.WidgetRepository
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(TickerTestRunner::class)
class MainActivityTest : TestBase() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private lateinit var ctl: ActivityController<MainActivity>
    private val main get() = ctl.get()
    /**
     * Filled only while this test object is registered on the EventBus, which happens just in the
     * activity-result test, so other tests leave it empty.
     */
    private val events = mutableListOf<MomentEvent>()
    @Subscribe fun on(e: MomentEvent) { events += e }

    /**
     * TickerServer.start(0) lets the OS pick a free port and returns it, so parallel or repeated
     * runs never collide on a fixed port.
     */
    @Before fun up() { System.setProperty("ticker.server", "http://localhost:${TickerServer.start(0)}/") }
    /**
     * ctl is a lateinit that only start() assigns, so the isInitialized check avoids an access
     * error when a test fails before the activity is built; the property is cleared so later tests
     * start without it.
     */
    @After fun down() { if (::ctl.isInitialized) ctl.pause().stop().destroy(); TickerServer.stop(); System.clearProperty("ticker.server") }

    private fun start(): MainActivity {
        ctl = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        // The flag reads as true while its key is absent, so this waits until startup has actually
        // written false, and not merely until the list fragment is visible.
        idleUntil { frag<MomentListFragment>()?.isVisible == true && !prefs.getBoolean("ejooY2uu", true) }
        return main
    }
    /**
     * Fragments are looked up by their simple class name as tag; a fragment that has not been
     * added yields null instead of throwing.
     */
    private inline fun <reified T> frag() = main.supportFragmentManager.findFragmentByTag(T::class.java.simpleName) as T?
    private fun click(id: Int) { main.findViewById<View>(id).performClick(); idle() }
    /**
     * With the default of 0 ms only tasks already due run; a larger value advances the paused
     * looper's clock so delayed posts fire too.
     */
    private fun idle(s: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(s))
    /**
     * The moment is saved straight to the repository with a target three days ahead, so it counts
     * as upcoming when the list loads it.
     */
    private fun moment(name: String, type: MomentType = MomentType.COUNTDOWN) = Moment().also {
        it.name = name; it.type = type; it.targetDate = DateTime.now().plusDays(3); MomentRepository.save(it)
    }
    private fun rows() = lay(frag<MomentListFragment>()!!.requireView().findViewById(R.id.recycler_view))
    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the fixed 1080x1920 layout then makes the
     * RecyclerView bind and attach rows, which getChildAt needs because no real frame is drawn.
     */
    private fun lay(r: RecyclerView) = r.also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
    /**
     * Records a premium whose expiry is nine days after now, so the premium checks made during the
     * test see it as active.
     */
    private fun paid() = PremiumManager.save(Premium().apply { expireTime = DateTime.now().plusDays(9).millis })

    /**
     * A saved user with id 7 must reach UserModel, exactly two labels must exist, the stored
     * widget row 99 (which AppWidgetManager never bound) must be removed, and the homepage tab
     * must use the theme colour.
     */
    @Test fun startUpPreparesDataUserAndTheme() {
        PremiumManager.saveUser(app, Gson().fromJson("""{"id":7,"nickname":"n"}""", User::class.java))
        WidgetRepository.insert(Widget().apply { id = 99 })
        start()
        idleUntil { get<UserModel>(UserModel::class.java).user.value?.id == 7 }
        assertEquals(2, LabelRepository.getAll().size)
        assertNull(WidgetRepository.findById(99))
        assertEquals(ThemeConfig.themeColor, main.findViewById<TextView>(R.id.tv_homepage).currentTextColor)
    }

    /**
     * Rows keep the order in which the moments were saved, and a birthday row is bound with
     * ItemBirthdayBinding instead of the countdown layout.
     */
    @Test fun listShowsMomentsOpensDetailAndTabsSurviveRecreation() {
        moment("Trip"); moment("Mum", MomentType.BIRTHDAY)
        start()
        val list = rows()
        assertEquals(2, list.childCount)
        val texts = (0..1).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
        assertEquals(listOf("Trip", "Mum"), texts)
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.tv_days).text.isNotBlank())
        assertTrue(DataBindingUtil.getBinding<ItemBirthdayBinding>(list.getChildAt(1)) is ItemBirthdayBinding)
        list.getChildAt(1).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MomentActivity::class.java.name, next.component!!.className)
        // The id extra of the started activity must equal the id of the second stored moment, the
        // one whose row was clicked.
        assertEquals(MomentRepository.getAllMoments()[1].id, next.getLongExtra("id", -1))
        main.findViewById<View>(R.id.ll_preferences).performClick()
        // scaleX is read before idling because the press animation runs on the looper; after
        // idle() the icon may already be back at full size.
        assertTrue(main.findViewById<View>(R.id.img_settings).scaleX < 1f); idle()
        assertTrue(frag<SettingsFragment>()!!.isVisible); assertFalse(frag<MomentListFragment>()!!.isVisible)
        ctl.recreate(); idle()
        // After recreation the count must stay at two, so the restored fragments are reused
        // instead of being added a second time.
        assertEquals(2, main.supportFragmentManager.fragments.size)
        assertTrue(frag<SettingsFragment>()!!.isVisible)
        click(R.id.ll_homepage)
        assertFalse(frag<SettingsFragment>()!!.isVisible)
        assertTrue(frag<MomentListFragment>()!!.isVisible); assertEquals(2, main.supportFragmentManager.fragments.size)
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture's pixels give its colour
    @Test fun addPicksTypeThenAddActivityCreatesTheMoment() {
        // The label is created before start(); the tag picker's row 0 is clicked later and the
        // saved labels must equal this id, so the test expects it to be listed first.
        val tag = LabelRepository.add("Trips")
        start()
        click(R.id.img_add)
        val picker = ShadowDialog.getLatestDialog() as AddMomentDialog
        findText(picker.window!!.decorView, "Birthday")!!.performClick()
        // The type choice starts nothing at once; the dialog closes and AddActivity starts only
        // after the second of looper time below.
        assertNull(shadowOf(app).nextStartedActivity)
        idle(1000)
        assertFalse(picker.isShowing)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("BIRTHDAY", intent.getStringExtra("type"))
        val add = Robolectric.buildActivity(AddActivity::class.java, intent).setup().get()
        add.findViewById<EditText>(R.id.et_name).setText("Dad")
        // updateDate takes a zero-based month, so 1990, 2, 25 becomes 25 March 1990, which the
        // assertion reads back as "1990-03-25".
        add.findViewById<View>(R.id.tv_date).performClick(); idle()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1990, 2, 25); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        // Choosing the lunar button makes the saved dateType 1, and the assertion expects
        // sourceSolarDate to equal the stored targetDate.
        add.findViewById<View>(R.id.rb_lunar).performClick()
        add.findViewById<View>(R.id.iv_image).performClick(); idle()
        val pics = ShadowDialog.getLatestDialog() as PictureSelectDialog
        // The picture list loads asynchronously, and both conditions on its first URL must hold
        // before a row is clicked.
        idleUntil { pics.adapter.data[0].endsWith("/media/1.png") && ":8770/" !in pics.adapter.data[0] }
        // The template URL is kept before the click so it can be compared with the saved moment's
        // image.
        val url = pics.templateImages[0]
        lay(pics.binding.recyclerView).getChildAt(0).performClick()
        // A BitmapDrawable in the image view shows the picked picture has loaded, which the colour
        // taken from it depends on.
        idleUntil { add.findViewById<android.widget.ImageView>(R.id.iv_image).drawable is android.graphics.drawable.BitmapDrawable }
        add.findViewById<View>(R.id.tv_tags).performClick(); idle()
        val tags = ShadowDialog.getLatestDialog() as PickTagsDialog
        lay(tags.findViewById<RecyclerView>(R.id.recycler_view)!!).getChildAt(0).performClick()
        tags.findViewById<View>(R.id.btn_edit_label)!!.performClick()
        // The reminder dialog is confirmed with its preset, which must be stored as 5 × 60000 =
        // 300000 ms before the target.
        add.findViewById<View>(R.id.tv_reminder).performClick(); idle()
        (ShadowDialog.getLatestDialog() as DurationPickerDialog).findViewById<View>(R.id.btn_confirm)!!.performClick()
        add.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(add.isFinishing)
        // single() also proves that exactly one moment was stored. The labels are stored as the
        // label id in string form, for example "12" for id 12.
        val m = MomentRepository.getAllMoments().single()
        // the server's first picture is 0xE57373, which Palette's swatch gives as 0xE07070
        assertEquals(listOf("Dad", "1990-03-25", m.targetDate, 1, MomentType.BIRTHDAY, url, 0xFFE07070.toInt(), "${tag.id}", 5 * 60000L),
            listOf(m.name, m.targetDate.toString("yyyy-MM-dd"), m.sourceSolarDate, m.dateType, m.type, m.image, m.imagePrimaryColor, m.labels, m.remindBefore))
        Robolectric.buildActivity(MomentActivity::class.java, Intent(app, MomentActivity::class.java).putExtra("id", m.id)).setup().get().let {
            // For a lunar birthday the detail screen shows the zodiac animal emoji instead of a
            // star sign.
            idle(1000); assertEquals("🐴", it.findViewById<TextView>(R.id.txt_zodiac_emoji).text.toString())
        }
        // A pause and resume of the main screen has to reload the list so that the new moment
        // shows as the first row.
        ctl.pause().resume(); idle()
        assertEquals("Dad", rows().getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly, used because the
     * dialog's option views are found by text, not by id.
     */
    private fun findText(v: View, s: String): View? = if (v is TextView && v.text.toString() == s) v
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findText(g.getChildAt(it), s) } }

    /**
     * With four moments saved the picker still opens. After a fifth is saved, adding shows an
     * upgrade AlertDialog, and once premium is recorded the picker opens again.
     */
    @Test fun freeLimitOfFiveMomentsShowsUpgradeUnlessPaid() {
        repeat(4) { moment("m$it") }
        start()
        click(R.id.img_add)
        assertTrue(ShadowDialog.getLatestDialog() is AddMomentDialog)
        // The fifth moment goes straight to the repository, so the limit is checked against the
        // stored count when the add button is clicked.
        ShadowDialog.getLatestDialog().dismiss(); moment("m5")
        click(R.id.img_add)
        val upgrade = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(upgrade.isShowing); upgrade.dismiss()
        paid()
        click(R.id.img_add)
        assertTrue(ShadowDialog.getLatestDialog() is AddMomentDialog)
    }

    /**
     * Two labels are listed at first, edit mode hides the add button as INVISIBLE, and adding
     * "Sport" through the prompt both grows the adapter to three and stores the label.
     */
    @Test fun labelsDialogListsTogglesEditAndAdds() {
        start()
        click(R.id.ll_preferences)
        frag<SettingsFragment>()!!.findPreference<Preference>("labels")!!.performClick(); idle()
        val d = ShadowDialog.getLatestDialog() as LabelSettingsDialog
        assertEquals(2, d.adapter.itemCount)
        d.editButton.performClick()
        assertTrue(d.adapter.isEditMode); assertEquals(View.INVISIBLE, d.addButton.visibility)
        d.editButton.performClick()
        assertFalse(d.adapter.isEditMode)
        d.addButton.performClick(); idle()
        // The prompt's input has no known id, so it is found by searching the dialog's view tree.
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        (findEdit(ask.window!!.decorView))!!.setText("Sport")
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertEquals(3, d.adapter.itemCount)
        assertTrue(LabelRepository.getAll().any { it.name == "Sport" })
    }

    /**
     * Returns the first EditText met in a depth-first walk of the view tree, or null when there is
     * none.
     */
    private fun findEdit(v: View): EditText? = v as? EditText
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findEdit(g.getChildAt(it)) } }

    @Test fun backGoesFromSettingsToListThenCloses() {
        start()
        click(R.id.ll_preferences)
        // The first back press only switches tabs, so the activity must not start finishing.
        main.onBackPressed(); idle()
        assertTrue(frag<MomentListFragment>()!!.isVisible); assertFalse(main.isFinishing)
        // No idle is needed here because finish() sets isFinishing at once.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test fun nightModeFollowsSystemAndThemeEventRetints() {
        start()
        ThemeConfig.themeColor = 0xFF123456.toInt()
        // Posting THEME_CHANGED must make the screen re-read ThemeConfig.themeColor and re-tint
        // the settings tab with it.
        EventBus.getDefault().post(MomentEvent(MomentEvent.THEME_CHANGED)); idle()
        assertEquals(ThemeConfig.themeColor, main.findViewById<TextView>(R.id.tv_settings).currentTextColor)
        val night = Configuration(main.resources.configuration).apply { uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL }
        // The qualifiers make resources resolve their night values, and the configuration change
        // then delivers night mode to the live activity.
        RuntimeEnvironment.setQualifiers("+night")
        ctl.configurationChange(night); idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, main.delegate.localNightMode)
        // The add button's tint must match R.color.icon as resolved under the night qualifiers.
        assertEquals(ContextCompat.getColor(main, R.color.icon), main.findViewById<ImageView>(R.id.img_add).backgroundTintList!!.defaultColor)
    }

    @Test fun okResultsAreForwardedAndDeniedPermissionToasts() {
        start()
        EventBus.getDefault().register(this)
        // Each request uses its own action, such as "r1000-1" or "r10000", so receiveResult can
        // match the pending request. The cancelled 1000 is the only pair expected to produce no
        // event.
        for ((code, result) in listOf(900 to RESULT_OK, 901 to RESULT_OK, 1000 to RESULT_CANCELED, 1000 to RESULT_OK, 1001 to RESULT_OK)) {
            val req = Intent("r$code$result")
            main.startActivityForResult(req, code)
            shadowOf(main).receiveResult(req, result, Intent())
        }
        EventBus.getDefault().unregister(this)
        // Four events in send order: OK results for 900, 901, 1000 and 1001 are forwarded, and the
        // cancelled 1000 is dropped.
        assertEquals(listOf(MomentEvent.ACTIVITY_RESULT_900, MomentEvent.ACTIVITY_RESULT_901, MomentEvent.ACTIVITY_RESULT_1000, MomentEvent.ACTIVITY_RESULT_1001), events.map { it.type })
        // A denied permission result for request 1 must show the grant_permission_fail toast.
        main.onRequestPermissionsResult(1, arrayOf("p"), intArrayOf(PERMISSION_DENIED))
        assertEquals(app.getString(R.string.grant_permission_fail), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Leaving the app starts RealTimeService for a bound real-time widget only when the app
     * process is no longer in the foreground.
     */
    @Test fun leavingTheAppRefreshesWidgets() {
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(5, ComponentName(app, RealTimeWidgetProvider::class.java))
        start()
        // Drains every service start queued during startup, so the checks below see only starts
        // caused by leaving the screen.
        while (shadowOf(app).nextStartedService != null) Unit
        ctl.pause().stop()
        assertNull(shadowOf(app).nextStartedService)
        ctl.restart().resume()
        val am = app.getSystemService(ActivityManager::class.java)
        // Marking the app's process as cached tells the activity that the app went to the
        // background, unlike the first stop, where no service is started.
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo(app.packageName, 1, null)
            .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }))
        ctl.pause().stop()
        assertEquals(RealTimeService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // Restarting and resuming puts the activity back in the resumed state that teardown's
        // pause, stop and destroy expect.
        ctl.restart().resume()
    }

    @Test fun consentChangeWhileResumedStoresAnOaid() {
        start()
        // The flag is written while the activity is resumed, and the test only passes once a
        // string appears under the other key below.
        prefs.edit().putBoolean("the2Kiec", true).apply()
        idleUntil { prefs.getString("ub1xaiS8pee7", null) != null }
    }
}
