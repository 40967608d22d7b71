/*
 * Processes the pending message objects fetched for the main screen. Each object's operationCode
 * picks a branch: some objects are only collected, some become broadcasts and are deleted from the
 * server, one can log this device out, and one triggers a status refresh. After the loop, the
 * number of code 3 objects drives the unread badge.
 */
package com.dorbeza.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页消息推送回调
 */
class MainMessageCallback extends FindCallback<AVObject> {
    final MainActivity activity;

    MainMessageCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<AVObject> list, AVException e) {

        // Results are ignored on error or while the activity is finishing, so views of a closing
        // screen are not touched.
        if (e == null && !activity.isFinishing()) {
            List<AVObject> comments = new ArrayList<AVObject>();
            List<AVObject> chats = new ArrayList<AVObject>();
            boolean refreshStatus = false;
            for (AVObject message : list) {
                // operationCode must be present and an Integer. Codes with no branch below are
                // skipped and stay on the server.
                int type = (Integer) message.get("operationCode");
                // Code 5 and code 3 objects are only collected; neither is deleted here.
                if (type == 5) {
                    comments.add(message);
                } else if (type == 3) {
                    chats.add(message);
                } else if (type == 4) {
                    // The content string is parsed as JSON, and its nickname, objectId, gender and
                    // avatar are broadcast, with objectId under the key targetid. The object is
                    // then deleted so it is not handled again.
                    String content = message.getString("content");
                    JSONObject contentObject = JSON.parseObject(content);
                    Intent visitIntent = new Intent("com.dorbeza.FEELING");
                    visitIntent.putExtra("nickname", contentObject.getString("nickname"));
                    visitIntent.putExtra("targetid", contentObject.getString("objectId"));
                    visitIntent.putExtra("gender", contentObject.getString("gender"));
                    visitIntent.putExtra("avatar", contentObject.getString("avatar"));
                    activity.sendBroadcast(visitIntent);
                    message.deleteInBackground();
                } else if (type == 9) {
                    // 用户已登出时停止处理剩余消息
                    if (AVUser.getCurrentUser() != null) {
                        // Only a leading quote is tested; when one is found, every quote is
                        // removed, so a JSON-quoted id becomes the bare id.
                        String invalidDeviceId = String.valueOf(message.get("content"));
                        // 去掉内容中的引号
                        if (String.valueOf(invalidDeviceId.charAt(0)).equals("\"")) {
                            invalidDeviceId = invalidDeviceId.replace("\"", "");
                        }
                        String currentDeviceId = AVInstallation.getCurrentInstallation().getInstallationId();
                        String invalidOwnerId = ((AVUser) message.get("user")).getObjectId();
                        String currentOwnerId = AVUser.getCurrentUser().getObjectId();
                        // Logout needs both the device id and the owning user to match this
                        // installation and the current user. Then the server is told, the relogin
                        // flag is stored, the session ends, RE_LOGIN is broadcast and the object
                        // is deleted. A non-matching object stays on the server.
                        if (invalidDeviceId.equals(currentDeviceId)&&invalidOwnerId.equals(currentOwnerId)) {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("deviceId", AVInstallation.getCurrentInstallation().getInstallationId());
                            params.put("deviceType", "android");
                            CloudHelper.callCloudFunctionInBackground("feelingLogout", params, null);
                            PrefsHelper.putBoolean2(FeelingApplication.getAppContext(), "relogin", true);
                            AVUser.logOut();
                            activity.sendBroadcast(new Intent("com.dorbeza.RE_LOGIN"));
                            message.deleteInBackground();
                        }
                    } else {
                        return;
                    }
                } else if (type == 11) {
                    // refreshStatus limits a batch with several code 11 objects to a single user
                    // fetch, while every one of them is still deleted.
                    if (!refreshStatus) {
                        if (AVUser.getCurrentUser() != null) {
                            AVUser.getCurrentUser().fetchInBackground(new MainRefreshStatusCallback(this));
                        }
                        refreshStatus = true;
                    }
                    message.deleteInBackground();
                }
            }
            // With code 3 objects, the badge shows their count and the photo scan runs. With none,
            // the badge is hidden and communityReady is cleared.
            if (chats.size() != 0) {
                activity.communityReady = true;
                activity.unreadNumView.setVisibility(View.VISIBLE);
                activity.unreadNumView.setText(""+chats.size());
                activity.scanSavedPhoto();
            } else if (chats.size() == 0) {
                activity.communityReady = false;
                activity.unreadNumView.setVisibility(View.GONE);
            }
        }
    }
}
