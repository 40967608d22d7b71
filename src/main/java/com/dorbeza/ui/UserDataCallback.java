/*
 * Applies a profile fetched by a cloud function to MainPageActivity. The reply map is wrapped in
 * BaseData, copied into the activity's fields and posted on the EventBus, then used to fill the
 * nickname, the feeling level, the chat button and the images. The loading dialog closes at the
 * end in every case.
 */
package com.dorbeza.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.model.BaseData;
import com.dorbeza.model.FeelingConv;
import com.dorbeza.net.ImageManager;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.PreferenceFlags;
import com.dorbeza.util.PrefsHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

class UserDataCallback extends FunctionCallback {

    final MainPageActivity activity;

    UserDataCallback(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object object, AVException e) {
        // The reply is cast to a HashMap; applyUserData gets the AVException but decides only on
        // the map, so a null or empty map leads to the toast.
        applyUserData((HashMap<String, Object>) object, e);
    }

    public void applyUserData(HashMap<String, Object> object, AVException e) {
        if (object != null && object.size() > 0) {
            BaseData data = new BaseData(object);
            activity.avatarUrl = data.getString("avatar");
            activity.nickname = data.getString("nickname");
            activity.convsFeeling = data.getInt("Feeling");
            activity.dataLoaded = data.getBoolean("clickFeeling");
            activity.blurRadius = data.getInt("gaussianBlur");
            activity.photoUrl = data.getString("bgImgUrl");
            // Only the viewer's own background URL is cached, under "myPhoto" plus their id, the
            // key UploadBitmapSaveCallback later clears.
            if (activity.isMe && !TextUtils.isEmpty(activity.photoUrl)) {
                PrefsHelper.putString2(activity, "myPhoto" +
                        activity.currentUser.getObjectId(), activity.photoUrl);
            }
            // Posted after the fields are copied, so the activity already holds these values when
            // the event is sent.
            EventBus.getDefault().post(data);
            activity.mNicknameView.setText(activity.nickname);
            if (!activity.isMe) {
                // For example, a Feeling of 42 shows the main_page_feeling_prefix text followed by
                // 42.
                activity.mFeelingLevel.setText(activity.getString(R.string.
                        main_page_feeling_prefix) + activity.convsFeeling);
                if (activity.dataLoaded) {
                    activity.markFeelingDone();
                }
                FeelingDao db = new FeelingDao(activity);
                // A stored conversation of the current user whose target matches the profile's
                // "userId" marks the pair as having chatted; hasChatted is only ever set to true
                // here.
                List<FeelingConv> convs = db.listConvs(activity.currentUser.getObjectId());
                String hiId = data.get("userId").toString();
                for (FeelingConv conv : convs) {
                    if (conv.getConvsTargetId().equals(hiId)) {
                        activity.hasChatted = true;
                        break;
                    }
                }
                if (!activity.hasChatted) {
                    activity.chatBtn.setText("打招呼");
                    activity.chatBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hi, 0, 0, 0);
                } else {
                    activity.chatBtn.setText(R.string.main_page_chat);
                    activity.chatBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_page_chat, 0, 0, 0);
                }
            }
            activity.mAvatarView.setBorderFrontProgress(activity.convsFeeling);
            // The avatar loads only when needRefresh is false and a URL exists; the owner sees it
            // with radius 0, other viewers with blurRadius.
            if (!activity.needRefresh && !TextUtils.isEmpty(activity.avatarUrl)) {
                Drawable defaultDrawable = activity.getResources().getDrawable(R.drawable.ic_default_user);
                ImageManager.load(activity.avatarUrl,
                        ImageManager.createImageListener(activity.mAvatarView,
                                defaultDrawable, defaultDrawable, activity.isMe ? 0 : activity.blurRadius));
            }
            if (!TextUtils.isEmpty(activity.photoUrl)) {
                ImageManager.load(activity.photoUrl, new BackgroundImageCallback(this));
            }
            if (!activity.isMe) {
                // Only on other users' profiles, with PreferenceFlags deciding under the
                // "main_tip" key whether MainTipCallback runs.
                PreferenceFlags.runOnFirstRun("main_tip", new MainTipCallback(this));
            }
        } else {
            Toast.makeText(FeelingApplication.getAppContext(), "网络不好，请重试", Toast.LENGTH_SHORT).show();
        }
        // Outside the if, so the dialog closes after a successful load and after the failure toast
        // alike.
        DialogUtil.dismissSafely(activity.loadingDialog);
    }
}
