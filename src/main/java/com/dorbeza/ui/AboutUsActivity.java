/*
 * Static about page: sets the layout, titles the action bar, wires the back row to
 * AboutUsFinishListener and loads the bundled about_us.html asset into a WebView.
 */
package com.dorbeza.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorbeza.R;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause);
        // actionbar
        TextView titleText = (TextView)findViewById(R.id.actionbar_title);
        titleText.setText("关于我们");
        findViewById(R.id.actionbar_back_layout).setOnClickListener(new AboutUsFinishListener(this));
        WebView wv = (WebView)findViewById(R.id.clause_container);
        wv.loadUrl("file:///android_asset/about_us.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking brackets this screen under "AboutUsActivity", on top of the Bugtags
        // and AVAnalytics hooks that BaseActivity runs.
        com.umeng.analytics.MobclickAgent.onPageStart("AboutUsActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("AboutUsActivity");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
