/*
 * Makes the back key step back through the WebView's history when the key is released. If there is
 * no history, or for any other key, it returns false so default handling applies.
 */
package com.dorbeza.ui;

import android.view.KeyEvent;
import android.view.View;

class WebViewKeyListener implements View.OnKeyListener {
    final WebViewActivity activity;
    WebViewKeyListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
            if(activity.webView.canGoBack()){
                activity.webView.goBack();//返回上一页面
                return true;
            }
        }
        return false;
    }
}
