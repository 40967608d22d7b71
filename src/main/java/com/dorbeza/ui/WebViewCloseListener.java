/*
 * Click handler that finishes the web view activity.
 */
package com.dorbeza.ui;

import android.view.View;

class WebViewCloseListener implements View.OnClickListener {
    final WebViewActivity activity;
    WebViewCloseListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
