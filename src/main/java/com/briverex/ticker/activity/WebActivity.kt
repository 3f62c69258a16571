/*
 * Hosts a WebFragment that shows one page under a themed red toolbar. launch passes the title and
 * address as extras. onCreate falls back to the help page address and the help-and-feedback title
 * when either is missing or empty, then hands the address to the fragment. Back steps through the
 * WebView's history before closing, and the menu can reopen the current page in an outside
 * browser. The WebView is reached directly by its id, not through the fragment.
 */
package com.briverex.ticker.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.briverex.ticker.R
import com.briverex.ticker.service.core.ThemeConfig
import com.briverex.ticker.ui.fragment.WebFragment

class WebActivity : BaseActivity() {
    companion object {
        val KEY_TITLE = "title"
        val KEY_URL = "url"

        fun launch(context: Context, title: String, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_URL, url)
            context.startActivity(intent)
        }
    }

    /**
     * Looked up from the layout, not created here; the cast requires fragment_web to hold a
     * WebFragment.
     */
    private var webFragment: WebFragment? = null

    /**
     * Hold the resolved values, which are non-empty once onCreate has applied its fallbacks.
     */
    var pageUrl: String? = ""
    var pageTitle: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        pageUrl = intent.getStringExtra(KEY_URL)
        // Both null and "" fall back to the help page, e.g. a launch with url "" opens url_help.
        if (pageUrl == null || pageUrl!!.isEmpty()) {
            pageUrl = getString(R.string.url_help)
        }

        pageTitle = intent.getStringExtra(KEY_TITLE)
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = getString(R.string.help_and_feedback)
        }
        findViewById<Toolbar>(R.id.toolbar).title = pageTitle
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        // The toolbar background and the system bar share the same theme colour.
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ThemeConfig.Colors.theme1Red)
        initSystemBar(this,ThemeConfig.Colors.theme1Red)

        // Installed as the action bar after styling, so the menu from onCreateOptionsMenu appears
        // in it.
        setSupportActionBar(findViewById(R.id.toolbar))

        webFragment = supportFragmentManager.findFragmentById(R.id.fragment_web) as WebFragment
        // pageUrl!! cannot fail here because the check above replaced null.
        webFragment?.loadUrl(pageUrl!!)
    }

    override fun onDestroy() {
        // Halts any page still loading when the activity is destroyed, while the fragment's
        // WebView is still attached.
        findViewById<WebView>(R.id.mWebView).stopLoading()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_web,menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed() {
        // Goes back one page while history allows; only on the first page does back close the
        // activity.
        if (findViewById<WebView>(R.id.mWebView).canGoBack()) findViewById<WebView>(R.id.mWebView).goBack() else finish()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_open_in_browser -> {
                val openInBrowser = Intent(Intent.ACTION_VIEW)
                // Uses the WebView's current address, which can differ from pageUrl after the user
                // follows links.
                openInBrowser.data = Uri.parse(findViewById<WebView>(R.id.mWebView).url)
                startActivity(openInBrowser)
            }
        }
        // Super is still called for every item, including the one handled above.
        return super.onOptionsItemSelected(item)
    }
}
