/*
 * Shows the feeling clause: an HTML page bundled in the app's assets is loaded into a WebView
 * under a title bar whose back area uses ClauseFinishListener. onResume and onPause pair the
 * analytics page start and end calls under the name ClauseActivity with the session calls.
 */
package com.dorbeza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dorbeza.R;

public class ClauseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause);
        TextView titleView = (TextView)findViewById(R.id.actionbar_title);
        titleView.setText(R.string.feeling_clause_title);
        findViewById(R.id.actionbar_back_layout).setOnClickListener(new ClauseFinishListener(this));
        WebView clauseContainer = (WebView)findViewById(R.id.clause_container);
        clauseContainer.loadUrl("file:///android_asset/feeling_clause.html");
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart("ClauseActivity");
    	MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("ClauseActivity");
    	MobclickAgent.onPause(this);
    }

}
