/*
 * Shows the page given in the intent's target extra inside a WebView with JavaScript, app cache,
 * zoom controls and overview layout enabled. Back presses, keys, page events and downloads go to
 * the WebView helper classes.
 */
package com.dorbeza.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorbeza.R;

public class WebViewActivity extends BaseActivity{
  WebView webView;
  private ImageView backButton;
  TextView titleView;
  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_view);

    webView = (WebView) ButterKnife.findById(this, R.id.webview_content);
    backButton = (ImageView) ButterKnife. findById(this, R.id.actionbar_back);
    titleView = (TextView) ButterKnife.findById(this,R.id.actionbar_title);
    titleView.setText("载入中");
    
    backButton.setOnClickListener(new WebViewCloseListener(this));
    
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    // The app cache lives under the app's own cache directory.
    webView.getSettings().setAppCachePath(getCacheDir().getPath());
    webView.getSettings().setAppCacheEnabled(true);
    // 设置出现缩放工具
    webSettings.setBuiltInZoomControls(true);
    // Wide viewport together with overview mode lays the page out at full width and zooms out to
    // fit the screen.
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);

    webView.setOnKeyListener (new WebViewKeyListener(this));
    
    webView.setWebChromeClient(new WebViewChromeClient(this));
    webView.setWebViewClient(new WebViewUrlClient(this));
    webView.setDownloadListener(new WebViewDownloadListener(this));

    String target = getIntent().getStringExtra("target");
    // Without a target extra, nothing is loaded and the page stays empty.
    if (target != null) {
      webView.loadUrl(target);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The WebView is destroyed together with the activity, which releases its resources.
    webView.destroy();
  }
}
