/*
 * Copies each page title the WebView reports into the activity's titleView; progress updates are
 * ignored.
 */
package com.dorbeza.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
    final WebViewActivity activity;
    WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.titleView.setText(title);
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
