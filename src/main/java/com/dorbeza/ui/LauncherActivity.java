/*
 * Shows a splash layout, then picks the next screen. onCreate gives LauncherHandler, which holds
 * this activity, message 0 with a 1500 ms delay. navigateNext sends a logged-in user with a
 * nonzero status to MainActivity after opening the IM client, and a user with status 0 to
 * LoginActivity. With no user it shows the guide once, and LoginActivity after that. The launcher
 * finishes itself once the next screen is started. navigateNext is package-visible so code holding
 * this activity can call it.
 */
package com.dorbeza.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.chat.ChatManager2;
import com.dorbeza.util.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

public class LauncherActivity extends Activity {

    private Handler handler = new LauncherHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        handler.sendEmptyMessageDelayed(0, 1500L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LauncherActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LauncherActivity");
        MobclickAgent.onPause(this);
    }

    final void navigateNext(){
        AVUser user = AVUser.getCurrentUser();
        // Does nothing once the activity is finishing, so a late call cannot start a second
        // screen.
        if (!isFinishing()) {
            if (user != null&&user.getObjectId() != null) {

                int status = (int)user.get("status");
                if(status != 0){

                    //启动IM
                    ChatManager2 chatManager = ChatManager2.getInstance();
                    chatManager.setCurrentUserId(user.getObjectId());
                    // openClient reports through LauncherImCallback, but MainActivity is started
                    // right away without waiting for that result.
                    chatManager.openClient(user.getObjectId(), new LauncherImCallback(this));


                    startActivity(new Intent(LauncherActivity.this, MainActivity.class));

                }else{
                    startActivity(new Intent(LauncherActivity.this, LoginActivity.class));
                }
            } else {
                // The guide is shown once. After GuideActivity starts, "guide_version" is stored
                // as 1, so the next launch without a user goes straight to LoginActivity.
                if (PrefsHelper.getInt2(this, "guide_version", 0) != 1) {
                    startActivity(new Intent(LauncherActivity.this, GuideActivity.class));
                    PrefsHelper.putInt2(this, "guide_version", 1);
                } else {
                    startActivity(new Intent(LauncherActivity.this, LoginActivity.class));
                }
            }
            finish();
        }
    }

}
