/*
 * Shows one URL in an embedded web view under a toolbar whose title follows the page title.
 * Callers start it through load, which passes the URL as an extra and plays a slide-in transition;
 * finish plays the matching exit transition. The options menu works on the web view's current URL,
 * which can differ from the starting one after navigation.
 */
package com.ralribex.huaxia.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.Window
import android.widget.LinearLayout
import android.widget.Toolbar
import com.ralribex.huaxia.R
import com.ralribex.huaxia.asUri
import com.ralribex.huaxia.copy
import com.ralribex.huaxia.open
import com.ralribex.huaxia.snackbar
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import android.webkit.WebView
import kotlinx.android.synthetic.main.layout_webview.*

internal const val EXTRA_URL = "extra_url"

class WebViewActivity : Activity() {
    /**
     * Null until onCreate builds it, so the menu actions and onDestroy reach it through safe
     * calls.
     */
    var agentWeb: AgentWeb? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this comes first; the
        // layout's own Toolbar then serves as the action bar.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_webview)
        val url = intent.getStringExtra(EXTRA_URL)
        setActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // The web view fills itemWebViewContainer, shows the default progress indicator and starts
        // loading url at once. Each received page title is copied to the toolbar.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(itemWebViewContainer, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(object : WebChromeClient() {
                    override fun onReceivedTitle(view: WebView?, title: String?) {
                        toolbar.title = title
                    }
                })
            .createAgentWeb()
                .ready()
                .go(url)
    }

    override fun onDestroy() {
        agentWeb?.webCreator?.webView?.destroy()
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_right)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.webview_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionOpen -> openInBrowser()
            R.id.actionCopy -> copyUrl()
            R.id.actionRefresh -> refresh()
        }
        // A handled item still falls through to the default handling, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    private fun openInBrowser() {
        val url = agentWeb?.webCreator?.webView?.url
        // A blank or not-yet-loaded URL is ignored, so nothing is opened.
        if (!url.isNullOrBlank()) {
            url.asUri().open(this)
        }
    }

    private fun copyUrl() {
        val url = agentWeb?.webCreator?.webView?.url
        // The snackbar appears only when a non-blank URL was actually copied.
        if (!url.isNullOrBlank()) {
            url.copy(this)
            snackbar(R.string.copied)
        }
    }

    private fun refresh() {
        agentWeb?.urlLoader?.reload()
    }

    companion object {
        fun load(activity: Activity, url: String, requestCode: Int = 1000) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            // Unless the caller passes its own requestCode, the result comes back to
            // onActivityResult under 1000.
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out)
        }
    }

}
