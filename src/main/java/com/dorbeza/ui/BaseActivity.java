/*
 * Base for the app's screens. onCreate stores the activity as activityContext and the cached
 * AVUser as currentUser, and when there is no user it opens LoginActivity and finishes. While the
 * screen is resumed, one ChatActionReceiver is registered for both the FEELING and RE_LOGIN
 * broadcast actions, and it is unregistered on pause. Bugtags gets resume, pause and touch hooks,
 * and AVAnalytics gets resume and pause hooks. showMatchDialog and loginSuccess build the dialogs
 * for a mutual match and for a renewed login.
 */
package com.dorbeza.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVUser;
import com.bugtags.library.Bugtags;
import com.dorbeza.R;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.util.DialogUtil;

public class BaseActivity extends FragmentActivity {
    /**
     * Set in onCreate from AVUser.getCurrentUser(); subclasses read it, and it stays null when no
     * user is cached.
     */
    protected AVUser currentUser;
    FeelingDao dbHelper;
    /**
     * Holds the last dialog from showMatchDialog; each call replaces it, so only the latest is
     * reachable here.
     */
    private AlertDialog loginDialog = null;
    /**
     * Set to this in onCreate so subclasses can pass it where a Context is needed.
     */
    public Context activityContext;

    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
        // Both filters point at the same receiver, so the single unregisterReceiver call in
        // onPause removes both registrations.
        registerReceiver(receiver, feelingFilter);
        registerReceiver(receiver, reLoginFilter);
        // A match dialog still open when the screen comes back to the foreground is closed here.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        AVAnalytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
        unregisterReceiver(receiver);
        AVAnalytics.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported to Bugtags before normal dispatch; the return value is whatever
        // the superclass returns.
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Built with the instance before onCreate, so both exist by the first onResume.
     */
    IntentFilter feelingFilter = new IntentFilter("com.dorbeza.FEELING");
    IntentFilter reLoginFilter = new IntentFilter("com.dorbeza.RE_LOGIN");

    // 接收相互feeling和重新登录的广播
    private BroadcastReceiver receiver = new ChatActionReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After onPause has unregistered the receiver, a second unregisterReceiver throws
        // IllegalArgumentException, which the empty catch absorbs.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e){}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        currentUser = AVUser.getCurrentUser();
        if (currentUser == null) {
            DialogUtil.showToast("登录过期，请重新登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    void showMatchDialog(String userName, final String objectId, final String phone, final String score){
        loginDialog = new AlertDialog.Builder(this).create();
        View view = this.getLayoutInflater().inflate(R.layout.feeling_alert, null);
        TextView body = (TextView)view.findViewById(R.id.feeling_alert_text);
        StringBuilder sb = new StringBuilder();
        sb.append("你和")
            .append(userName).append("已相互feeling！！！duang~duang~duang~");
        body.setText(sb.toString());

        loginDialog.setView(view);
        
        // Non-cancelable, so back presses and outside taps do nothing and the user has to choose
        // one of the two buttons.
        loginDialog.setCancelable(false);

        // The positive listener gets the matched user's objectId, name, phone and score; the
        // negative one gets only objectId.
        loginDialog.setButton(AlertDialog.BUTTON_POSITIVE, "去ta主页",new ChatOpenClickListener(
                this, objectId, userName, phone, score));
        loginDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new ResetFeelingClickListener(this, objectId));
        loginDialog.show();
    }

    /**
     * This dialog is not stored in loginDialog, so onResume never dismisses it; it closes only
     * through its single positive button, handled by ReloginClickListener.
     */
    void loginSuccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.re_login_title)
                .setMessage(R.string.re_login_message)
                .setPositiveButton(R.string.re_login_positive, new ReloginClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
