/*
 * Applies the cloud function's reply to a sent message. It reads Feeling, gaussianBlur, needHint
 * and _currentTitle from the result map. Where the values changed, it updates the stored
 * conversation, the avatar and the counter, then shows the message. An error or a null reply still
 * shows the message.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.dorbeza.R;
import com.dorbeza.model.FeelingConv;
import com.dorbeza.net.ImageManager;

import java.util.HashMap;

class ChatMessageStatusCallback extends FunctionCallback {
  final ChatActivity activity;
  final AVIMTypedMessage message;
  ChatMessageStatusCallback(ChatActivity activity, AVIMTypedMessage message) {
    super();
    this.activity = activity;
    this.message = message;
  }
  @Override
  public void done(Object object, AVException e) {
    if (e == null) {
      HashMap<String, Object> result = (HashMap<String, Object>) object;
      if (result != null) {
        // A key missing from the map falls back to the value already stored for this conversation,
        // so it means no change.
        FeelingConv conv = activity.dao.getConv(activity.currentUser.getObjectId(), activity.otherUserId);
        int feeling = conv.getConvsFeeling(), gaussianBlur = conv
            .getConvsGaussianBlur();
        if (result.containsKey("Feeling")) {
          feeling = (int) result.get("Feeling");
        }
        if (result.containsKey("gaussianBlur")) {
          gaussianBlur = (int) result.get("gaussianBlur");
        }
        if (result.containsKey("needHint")) {
          activity.pendingFlag = (boolean) result.get("needHint");
        }
        // The unlocked title and the highlight apply only while pendingFlag is true; that flag may
        // come from this same reply's needHint, set just above.
        if (result.containsKey("_currentTitle")) {
          if (activity.pendingFlag == true) {
            String unlockedTitle = (String) result.get("_currentTitle");
            activity.messageAdapter.setUnlockedKey(unlockedTitle);
            activity.messageAdapter.setHighlightServerId(message.getMessageId());
          }
        }
        // Feeling is written as both feeling and progress; a stored 10 and a reply of 12 move the
        // avatar border and the counter text to 12.
        if (feeling != conv.getConvsFeeling()) {
          conv.setConvsFeeling(feeling);
          conv.setConvsProgress(feeling);
          activity.avatarView.setBorderFrontProgress(feeling);
          activity.feelingCountView.setText(activity.getString(R.string.main_page_feeling_prefix) + feeling);
        }
        boolean gender = (boolean) activity.currentUser.get("gender");
        // A changed blur reloads the partner's avatar with the new value, using the default user
        // image while loading and on error.
        if (gaussianBlur != conv.getConvsGaussianBlur()) {
          conv.setConvsGaussianBlur(gaussianBlur);
          ImageManager.load(activity.chatContact.getFeelingUser().getAvatar(),
              ImageManager.createImageListener(activity.avatarView,
                  activity.getResources().getDrawable(R.drawable.ic_default_user),
                  activity.getResources().getDrawable(R.drawable.ic_default_user),
                  gaussianBlur));
        }
        // The row is saved before refreshFeelingLimits reads it back from the database, so the
        // limits see the new values.
        activity.dao.saveConv(activity.currentUser.getObjectId(), conv);
        activity.onMessageReceived(message);
        activity.refreshFeelingLimits(activity.dao.getConv(
            activity.currentUser.getObjectId(),
            activity.chatContact.getFeelingUser().getUserId()));
      }
    }
    // The message itself was sent; when the feeling update fails, it is still shown as sent.
    if (e != null || object == null) {
      activity.onMessageReceived(message);
    }
  }
};
