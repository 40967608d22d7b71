/*
 * Handles taps on comment rows. Tapping another user's comment makes it the reply target and sets
 * the input hint to reply to that author. The keyboard then opens only when both the record panel
 * and the smiley panel are gone. Tapping one's own comment opens the delete dialog for that
 * comment and its position instead.
 */
package com.dorbeza.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dorbeza.model.FeelingComment;
import com.dorbeza.util.KeyboardUtils;

class CommentItemClickListener implements AdapterView.OnItemClickListener {

    final CommentActivity activity;

    CommentItemClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored as replyTarget before the author check, so the delete path also leaves the tapped
        // comment set as the target.
        activity.replyTarget = (FeelingComment) parent.getItemAtPosition(position);
        if (!activity.currentUser.getObjectId().equals(activity.replyTarget.getAuthorId())) {// 回复是指定的人，不可对自己进行回复
            activity.inputField.setHint("回复：" + activity.replyTarget.getAuthorName());
            // If either panel is visible, only the hint changes and the keyboard stays closed.
            if (activity.recordPanel.getVisibility() == View.GONE && activity.smileyPanel.getVisibility() == View.GONE)
                KeyboardUtils.showKeyboard(activity.inputField);
        } else {
            activity.showDeleteDialog(activity.replyTarget, position);
        }
    }
}
