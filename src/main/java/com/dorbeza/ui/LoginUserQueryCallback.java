/*
 * Second stage of login, run after LoginCallback's user query returns. It stores the school name,
 * links this device's installation to the user, notifies the feelingLogin function and opens the
 * messaging client. It then closes the login screen; an empty or failed query only closes the
 * screen.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.dorbeza.chat.ChatManager2;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.PrefsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LoginUserQueryCallback extends FindCallback<AVUser>{
    final LoginCallback parent;

    LoginUserQueryCallback(LoginCallback parent){
        this.parent=parent;
    }

    @Override
    public void done(List<AVUser> list, AVException e) {
        // Only the first result is used, since the query matched on a single objectId.
        if(list!=null&&list.size()>0){
            AVUser user = list.get(0);
            AVObject school = user.getAVObject("school");
            if(school!=null){
                PrefsHelper.putString2(parent.activity.getApplicationContext(), "school", school.getString("schoolName"));
            }
            AVUser currentUser = AVUser.getCurrentUser();
            AVInstallation currentInstallation = AVInstallation.getCurrentInstallation();
            String installationId = currentInstallation.getInstallationId();
            // The owner pointer and a fresh timestamp are set before the background save. A
            // failure while setting them is only printed, and the save still runs.
            try {
                currentInstallation.put("owner", AVUser.createWithoutData(AVUser.class, currentUser.getObjectId()));
                currentInstallation.put("timestampForInvalidCache", "" + System.currentTimeMillis());
            } catch (AVException e1) {
                e1.printStackTrace();
            }
            currentInstallation.saveInBackground();
            Map<String, Object> params = new HashMap<>();
            params.put("deviceId", installationId);
            params.put("deviceType", "android");
            // The device id and type go to the cloud function with no callback, so its result is
            // not checked.
            CloudHelper.callCloudFunctionInBackground("feelingLogin", params, null);
            ChatManager2 chatManager = ChatManager2.getInstance();
            chatManager.openClient(currentUser.getObjectId());
            chatManager.openClient(currentUser.getObjectId(), new LoginImCallback(this));
            parent.activity.finish();
        } else {
            parent.activity.finish();
        }
    }
}
