/*
 * Runs the launcher entry end to end. The package's launch intent starts SplashActivity, and six
 * seconds of looper time must make it finish and start MainActivity. That started intent then
 * builds the main screen, which must show its moment list and its homepage, preferences and add
 * controls.
 */
package com.briverex.ticker

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.briverex.ticker.activity.MainActivity
import com.briverex.ticker.activity.SplashActivity
import com.briverex.ticker.ui.fragment.MomentListFragment
import com.briverex.ticker.ui.fragment.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(TickerTestRunner::class)
class MainScreenTest : TestBase() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun launcherRunsThroughTheSplashToTheMainScreen() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // These six seconds are virtual looper time, not wall time, so the splash delay passes
        // instantly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue(splash.isFinishing)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // use closes the controller when the block ends, even if an assertion in it fails.
        Robolectric.buildActivity(MainActivity::class.java, next).setup().use {
            val main = it.get()
            idleUntil { main.supportFragmentManager.findFragmentByTag(MomentListFragment::class.java.simpleName)?.isVisible == true }
            for (id in listOf(R.id.ll_homepage, R.id.ll_preferences, R.id.img_add)) assertTrue(main.findViewById<View>(id).isShown)
        }
    }
}
