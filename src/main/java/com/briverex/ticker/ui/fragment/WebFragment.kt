/*
 * Hosts a JavaScript-enabled WebView whose default WebViewClient keeps navigation inside it.
 * loadUrl may run before the view exists; the URL is then held in pending and loaded by
 * onViewCreated.
 */
package com.briverex.ticker.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.briverex.ticker.R

/** The page of WebActivity. */
class WebFragment : Fragment() {
    private var pending: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_web, container, false).also {
            (it as WebView).webViewClient = WebViewClient()
            it.settings.javaScriptEnabled = true
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pending?.let { (view as WebView).loadUrl(it) }
    }

    fun loadUrl(url: String) {
        // view is null before onCreateView and after the view is destroyed.
        val web = view as WebView?
        if (web == null) pending = url else web.loadUrl(url)
    }
}
