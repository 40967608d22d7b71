/*
 * Handles the result of a cloud call that requests an SMS verification code. Success stores the
 * returned SMSType in preferences. Failure shows a toast chosen by error code, reports the error
 * to the crash reporter and sends the activity to login.
 */
package com.dorbeza.ui;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.R;
import com.dorbeza.model.ErrorMessage;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.PrefsHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

class SmsCodeRequestCallback extends FunctionCallback {
    final RegisterAndSetPwdActivity activity;
    final String phoneNumber;

    SmsCodeRequestCallback(RegisterAndSetPwdActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void done(Object data, AVException e) {
        // The raw result is cast to a map, so the function must return an object.
        onSmsResult((Map<String, Object>) data, e);
    }

    public void onSmsResult(Map<String, Object> data, AVException e) {
        // The phone number is attached to crash reports before either branch runs.
        CrashReport.putUserData(activity.getApplicationContext(), "phoneNumber", phoneNumber);
        if (null == e) {
            // This throws if SMSType is absent or not an Integer.
            int SMSType = (int) data.get("SMSType");
            // 获取短信验证码请求结果成功

            PrefsHelper.putInt2(activity.getApplicationContext(), "request_sms_type", SMSType);
        } else {
            // 获取短信验证码请求结果失败
            switch (e.getCode()) {
                // Any code other than 1, 601 and 215 gets the generic message.
                default:
                    DialogUtil.showToast(R.string.verifyFailed_0);
                    break;
                // Codes 1 and 601 carry a JSON message whose error field becomes the toast text.
                case 1:
                case 601: {
                    ErrorMessage errorMessage = JSON.parseObject(e.getMessage(), ErrorMessage
                            .class);
                    DialogUtil.showToast(errorMessage.getError());
                    break;
                }
                case 215:
                    DialogUtil.showToast(R.string.verifyFailed_1_1);
                    break;
            }
            CrashReport.putUserData(activity.getApplicationContext(), "HttpErrorFrom", "requestSMSCode");
            CrashReport.postCatchedException(e);
            activity.goToLogin();
        }
    }
}
