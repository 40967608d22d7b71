/*
 * Settings screen with sound, vibrate and paper-plane switches, plus rows for password, blocked
 * users, feedback, terms, about and logout. onCreate binds the views and calls refreshSettings,
 * which loads switch states from preferences and user tags while initialized is false. Because of
 * that flag, the checked-change callbacks fired by this loading are not saved back. Later switch
 * changes write sound and vibrate through PrefsHelper and hand paper-plane changes to a background
 * task. Logout goes through a confirmation dialog, or first through a set-password prompt when the
 * user has the unsetPassword tag. onActivityResult refreshes the screen on request code 0 and logs
 * out on request code 1.
 */
package com.dorbeza.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVUser;
import com.umeng.analytics.MobclickAgent;
import com.dorbeza.R;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtils;
import com.dorbeza.util.PrefsHelper;
import com.dorbeza.util.VerificationUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 此界面有个人设置，退出
 */
public class SettingActivity extends Activity {
    
    @Bind(R.id.set_mute)
    Switch muteSwitcher;
    
    @Bind(R.id.set_vibrate)
    Switch vibrateSwitcher;
    
    @Bind(R.id.actionbar_title)
    TextView  mTitleView;
    
    @Bind(R.id.set_paper_plane)
    Switch planeSwitcher;
    
    @Bind(R.id.set_password)
    RelativeLayout btnSetPassword;
    
    
    /**
     * Guards onCheckedChanged. It is false while refreshSettings sets the switches from stored
     * values, so those programmatic changes are not written back.
     */
    boolean initialized = false;
    
    @OnClick({R.id.actionbar_back_layout, R.id.set_password, R.id.set_blocked_user, R.id.set_logout,
            R.id.set_feedback, R.id.set_clause, R.id.set_about})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back_layout:
                finish();
                break;

            case R.id.set_password:
                startSetPasswordActivity(0);
                break;

            case R.id.set_blocked_user:
                Intent intent = new Intent(this, BlockedUserActivity.class);
                startActivity(intent);
                break;

            case R.id.set_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;

            case R.id.set_clause:
                startActivity(new Intent(this, ClauseActivity.class));
                break;

            case R.id.set_about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;

            case R.id.set_logout:
                confirmLogout();
                break;
            
            default:
                break;
        }
    }
    
    /**
     * All three switches are routed here, and each case ignores the change unless initialized is
     * true.
     */
    @OnCheckedChanged({R.id.set_mute, R.id.set_vibrate, R.id.set_paper_plane})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.set_mute:
                if (initialized) {
                    // The mute switch is stored under the "sound" key, and refreshSettings reads
                    // that key with a default of true, so a checked switch means sound is on.
                    PrefsHelper.putBoolean2(getApplicationContext(), "sound", isChecked);
                }
                break;
            
            case R.id.set_vibrate:
                if (initialized) {
                    PrefsHelper.putBoolean2(getApplicationContext(), "vibrate", isChecked);
                }
                break;
            
            case R.id.set_paper_plane:
                if (initialized) {
                    savePaperPlaneSetting(isChecked);
                }
                break;
        }
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        
        // Binding must come before refreshSettings, which dereferences the bound fields.
        ButterKnife.bind(this);
        
        refreshSettings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves the screen as it is.
        if (resultCode == RESULT_OK) {
            
            switch (requestCode) {
                case 0:
                    // Code 0 is the request code onClick uses for the password row. Reloading
                    // re-checks the unsetPassword tag that decides whether that row is visible.
                    refreshSettings();
                    break;
                case 1:
                    logout();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("SettingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("SettingActivity");
        MobclickAgent.onPause(this);
    }


    /**
     * initialized is reset first because setChecked below fires onCheckedChanged whenever a
     * switch's state actually changes.
     */
    private void refreshSettings() {
        initialized = false;
        
        mTitleView.setText(R.string.set_title);
        muteSwitcher.setChecked(PrefsHelper.getBoolean2(getApplicationContext(), "sound", true));
        vibrateSwitcher.setChecked(PrefsHelper.getBoolean2(getApplicationContext(), "vibrate", true));
        // The password row is visible only while the user has the unsetPassword tag, and the
        // paper-plane switch is on unless the rejectPaperPlane tag is present.
        if (AVUser.getCurrentUser() != null) {
            if (VerificationUtil.hasExtendUserTag("unsetPassword")) {
                btnSetPassword.setVisibility(View.VISIBLE);
            }
            else {
                btnSetPassword.setVisibility(View.GONE);
            }
            
            
            if (VerificationUtil.hasExtendUserTag("rejectPaperPlane")) {
                planeSwitcher.setChecked(false);
            }
            else {
                planeSwitcher.setChecked(true);
            }
        }
        else {
            // With no logged-in user the screen closes, but the method still continues and sets
            // initialized to true.
            finish();
        }
        
        initialized = true;
    }
    
    private void savePaperPlaneSetting(boolean isChecked) {
        
        //保存完成前禁用开关
        planeSwitcher.setEnabled(false);
        
        // The new checked value is passed to the background task together with this activity.
        new SwitchPaperPlaneTask(this).execute(isChecked);
    }
    
    
    /**
     * requestId only sets the request code that comes back to onActivityResult. The intent itself
     * is always built with the argument 2.
     */
    void startSetPasswordActivity(int requestId) {
        Intent intent = RegisterAndSetPwdActivity.createIntent(this, 2);
        startActivityForResult(intent, requestId);
    }
    
    private void confirmLogout() {
        
        // Users tagged unsetPassword are asked to set a password before logging out; all other
        // users go straight to the logout confirmation.
        if (VerificationUtil.hasExtendUserTag("unsetPassword")) {
            
            DialogUtils.createCustomDialog(this,
                                           "Feeling提示", "退出账号需要先完善您的密码，是否确认？", "马上就去", "以后再说",
                                           new SettingDialogShowClick(this),
                                           null, true).show();
        }
        else {
            showLogoutDialog();
        }
    }
    
    private void showLogoutDialog() {
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.logout_dialog_title)
               .setMessage(R.string.logout_dialog_message)
               .setPositiveButton(R.string.logout_dialog_positive, new SettingConfirmClick(this))
               .setNegativeButton(R.string.logout_dialog_negative, new SettingDialogDismissClick(this));
        // Create the AlertDialog object and show it
        builder.create().show();
    }
    
    /**
     * The installation id is read before the installation is changed and saved in the background.
     * It is then sent with deviceType "android" to the feelingLogout cloud function, which is
     * called with no callback, so its outcome is not observed. Only after that is the local user
     * logged out and LoginActivity opened.
     */
    final void logout() {
        AVInstallation installation = AVInstallation.getCurrentInstallation();
        
        String deviceId = installation.getInstallationId();
        
        //退出时，清空owner
        installation.put("owner", null);
        // The current time in milliseconds, stored as a string.
        installation.put("timestampForInvalidCache", "" + System.currentTimeMillis());
        installation.saveInBackground();
        
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("deviceType", "android");
        CloudHelper.callCloudFunctionInBackground("feelingLogout", params, null);
        
        AVUser.logOut();// 清除缓存用户对象
        
        startActivity(new Intent(this, LoginActivity.class));
        // RESULT_OK tells a caller that started this screen for a result that the user logged out,
        // and the screen then closes behind LoginActivity.
        setResult(RESULT_OK);
        
        finish();
    }
    
}
