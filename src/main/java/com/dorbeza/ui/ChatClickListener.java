/*
 * Dispatches each click in the chat screen to ChatActivity according to the view id. The image and
 * camera buttons need an intimacy value of at least 10, and secret questions need 150; the value
 * comes from a fresh ChatManager lookup of the conversation between the current user and the
 * partner. Both kinds of question are refused once two questions in a row are still unanswered.
 * The credit callbacks raise that count after each question they send. Other ids switch the input
 * mode, toggle panels, leave the screen or open the partner's profile.
 */
package com.dorbeza.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.chat.ChatManager;
import com.dorbeza.util.DialogUtil;

class ChatClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sendBtn) {
            // Resets the send button's text colour before the typed text is sent.
            activity.sendBtn.setTextColor(activity.getResources().getColor(R.color.text_color_normal2));
            activity.sendTextInput();
        } else if (v.getId() == R.id.addImageBtn) {
            // Builds a new ChatManager on each click and reads convsFeeling for this user pair. A
            // value of 9 shows the unlock toast, and a value of 10 opens the photo picker.
            if (new ChatManager(activity).getChatComplex(activity.currentUser.getObjectId(), activity.chatContact.getFeelingUser().getUserId()).getFeelingConv().getConvsFeeling() < 10)
                activity.showToast("别老按人家，亲密值还不够嘛，亲密值到10解锁");
            else
                activity.openPhotoPicker();
        } else if (v.getId() == R.id.addSecretWords) {
            // Checks intimacy first, then the unanswered-question count. A count of 0 or 1 lets
            // the request through, and 2 or more shows the wait toast.
            if (new ChatManager(activity).getChatComplex(activity.currentUser.getObjectId(), activity.chatContact.getFeelingUser().getUserId()).getFeelingConv().getConvsFeeling() < 150)
                activity.showToast("别老按人家，亲密值还不够嘛，亲密值到150解锁");
            else if (activity.chatManager.getQuestionCount(activity.chatContact.getFeelingUser().getUserId()) < 2) {
                activity.requestPrivateQuestion();
            } else {
                Toast.makeText(FeelingApplication.getAppContext(), "你连续发了几个问题对方都没有回答，等对方回答再问咯", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.addClassicalWords) {
            // Classic questions skip the intimacy check and apply only the limit of fewer than two
            // unanswered questions.
            if (activity.chatManager.getQuestionCount(activity.chatContact.getFeelingUser().getUserId()) < 2) {
                activity.requestClassicQuestion();
            } else {
                Toast.makeText(FeelingApplication.getAppContext(), "你连续发了几个问题对方都没有回答，等对方回答再问咯", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.turnToAudioBtn) {
            activity.switchToAudioMode();
        } else if (v.getId() == R.id.turnToTextBtn) {
            activity.switchToTextMode();
        } else if (v.getId() == R.id.showAddBtn) {
            activity.toggleAddPanel();
        } else if (v.getId() == R.id.showEmotionBtn) {
            activity.toggleEmotionPanel();
        } else if (v.getId() == R.id.addLocationBtn) {
            activity.onViewClicked(v);
        } else if (v.getId() == R.id.textEdit) {
            activity.hideInputPanels();
        } else if (v.getId() == R.id.addCameraBtn) {
            // Uses the same intimacy threshold of 10 as image picking before the camera is
            // started.
            if (new ChatManager(activity).getChatComplex(activity.currentUser.getObjectId(), activity.chatContact.getFeelingUser().getUserId()).getFeelingConv().getConvsFeeling() < 10)
                activity.showToast("别老按人家，亲密值还不够嘛，亲密值到10解锁");
            else
                activity.startCameraCapture(1024);
        } else if (v.getId() == R.id.actionbar_back_layout) {
            // Hides the keyboard from textEdit before the activity finishes.
            DialogUtil.hideKeyboard(activity.textEdit);
            activity.finish();
        } else if (v.getId() == R.id.chat_avatar) {
            // Opens the partner's profile page, passing otherUserId as "id" together with the
            // partner's nickname and gender from chatContact.
            Intent intent = new Intent(activity, MainPageActivity.class);
            intent.putExtra("id", activity.otherUserId);
            intent.putExtra("nickname", activity.chatContact.getFeelingUser().getNickname());
            intent.putExtra("gender", activity.chatContact.getFeelingUser().isGender());
            activity.startActivity(intent);
        }
    }
}
