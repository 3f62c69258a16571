/*
 * Full-screen alert for one moment. If the "id" lookup finds nothing, the screen closes at once.
 * Otherwise it shows the name and rewrites the countdown text every 1000 units while the lifecycle
 * scope is alive. The close button finishes the screen.
 */
package com.briverex.ticker.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.briverex.ticker.R
import com.briverex.ticker.util.request.formatCountdown
import com.briverex.ticker.util.request.launchRepeating
import com.briverex.ticker.widget2.MomentRepository

/** Full-screen alert for the moment in "id": its name and the live countdown. */
class AlertActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alert)
        // return finish() closes the screen and leaves onCreate before any view is filled.
        val moment = MomentRepository.findById(intent.getLongExtra("id", -1)) ?: return finish()
        findViewById<TextView>(R.id.tv_name).text = moment.name
        val countdown = findViewById<TextView>(R.id.tv_countdown)
        lifecycleScope.launchRepeating(1000) { countdown.text = moment.formatCountdown(hideZero = true) }
        findViewById<View>(R.id.btn_close).setOnClickListener { finish() }
    }
}
