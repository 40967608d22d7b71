/*
 * When the dialog button is pressed, this resets the stored conversation between the current user
 * and the target user, then opens MainPageActivity for that user. The four constructor values are
 * passed unchanged into the intent extras.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.avos.avoscloud.AVUser;
import com.dorbeza.model.FeelingConv;
import com.dorbeza.provider.FeelingDao;

class ChatOpenClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final String userId;
    final String nickname;
    final String gender;
    final String avatar;

    ChatOpenClickListener(BaseActivity activity,String userId,String nickname,String gender,String avatar){
        this.activity=activity;
        this.userId=userId;
        this.nickname=nickname;
        this.gender=gender;
        this.avatar=avatar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new FeelingDao replaces the activity's shared dbHelper on every click, so later
        // activity code uses this instance.
        activity.dbHelper = new FeelingDao(activity.activityContext);
        FeelingConv conv = activity.dbHelper.getConv(AVUser.getCurrentUser().getObjectId(), userId);
        // With no stored conversation nothing is reset, but the page still opens. Otherwise
        // feeling and progress are set to 100 and blur to 0, then the conversation is saved under
        // the current user's id.
        if (conv!=null) {
            conv.setConvsFeeling(100);
            conv.setConvsGaussianBlur(0);
            conv.setConvsProgress(100);
            activity.dbHelper.saveConv(AVUser.getCurrentUser().getObjectId(), conv);
        }
        Intent intent = new Intent(activity, MainPageActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("nickname", nickname);
        intent.putExtra("gender", gender);
        intent.putExtra("avatar", avatar);
        activity.startActivity(intent);
    }
}
