package com.briverex.ticker

import android.os.Looper
import androidx.work.impl.WorkManagerImpl
import com.briverex.ticker.db.DBBox
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/** Resets what outlives Robolectric's per-test application: Koin, WorkManager, the store. */
abstract class TestBase {
    @After
    fun resetSingletons() {
        stopKoin()
        WorkManagerImpl.setDelegate(null)
        DBBox.store.close()
        DBBox.store.deleteAllFiles()
    }

    /** Runs the main looper until [done] holds (work on other threads may still be running). */
    protected fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
