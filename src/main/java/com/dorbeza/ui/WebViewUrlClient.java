/*
 * Keeps links whose URL starts with http, which includes https, loading in this WebView; other
 * schemes return false so the WebView handles them itself.
 */
package com.dorbeza.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 设置url在应用内跳转
 */
class WebViewUrlClient extends WebViewClient {
    final WebViewActivity activity;
    WebViewUrlClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(url!=null&&url.startsWith("http")){
            view.loadUrl(url);
            return true;
        }
        return false;
    }
}
