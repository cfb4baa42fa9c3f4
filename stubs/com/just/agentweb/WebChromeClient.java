// Stand-in for AgentWeb (com.just.agentweb:agentweb): WebChromeClient.
package com.just.agentweb;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** A WebChromeClient that also drives AgentWeb's progress indicator, if one is shown. */
public class WebChromeClient extends android.webkit.WebChromeClient {

    /** Set by AgentWeb when it shows the default indicator. */
    ProgressBar indicator;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (indicator != null) {
            indicator.setProgress(newProgress);
            indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }
}
