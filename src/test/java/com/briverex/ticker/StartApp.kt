/*
 * Runs the launcher flow end to end: TickerServer listens on the port in R.string.server_url so
 * the app's server calls reach it, the splash is left for 6 s of looper time, and the intent it
 * started is handed to a MainActivity controller. Once a fragment is visible, the shown view tree
 * is printed and the decor view is drawn into a PNG.
 */
package com.briverex.ticker

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.briverex.server.TickerServer
import com.briverex.ticker.activity.MainActivity
import com.briverex.ticker.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start (README): Robolectric plays the host. It launches the launcher activity as Android
 * would, lets the splash run its course, opens the main screen it asks for, prints the texts on
 * screen and writes target/screenshots/start.png. Not part of the normal test run.
 */
@RunWith(TickerTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : TestBase() {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The port is parsed from the configured URL so the server listens where the app points.
        TickerServer.start(java.net.URI(app.getString(R.string.server_url)).port)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // Declared non-null, so if the splash started nothing this line throws instead of passing
        // null on.
        val next: Intent = shadowOf(app).nextStartedActivity
        println("splash finished: ${splash.get().isFinishing}, next: ${next.component?.className}")
        // use closes the controller when the block ends, even if a step inside throws.
        Robolectric.buildActivity(MainActivity::class.java, next).setup().use { main ->
            val activity = main.get()
            idleUntil { activity.supportFragmentManager.fragments.any { it.isVisible } }
            // One more second lets work posted after the fragment appeared finish before the
            // screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val root = activity.window.decorView.rootView
            println("--- ${activity.javaClass.simpleName} shows:")
            printTexts(root)
            // Width and height come from the laid-out decor view; a zero size would make
            // createBitmap throw.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File("target/screenshots/start.png")
            // The path is relative to the working directory, so target/screenshots is created
            // there.
            out.parentFile.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot ${bitmap.width}x${bitmap.height} -> $out")
        }
        TickerServer.stop()
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        // Children are visited in index order, so texts print depth-first.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
