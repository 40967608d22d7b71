/*
 * Confirm button of the delete dialog. It looks up the chosen comment in the Comment class by its
 * id. The result goes to CommentDeleteCallback, which reads this listener's activity and row
 * position.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

import com.avos.avoscloud.AVQuery;
import com.dorbeza.model.FeelingComment;

/**
 * 删除评论
 */
class CommentDeleteClickListener implements DialogInterface.OnClickListener {
    final CommentActivity activity;
    final FeelingComment comment;
    final int position;

    CommentDeleteClickListener(CommentActivity activity,FeelingComment comment,int position){
        this.activity=activity;
        this.comment=comment;
        this.position=position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AVQuery query = new AVQuery("Comment");
        query.getInBackground(comment.getCommentId(), new CommentDeleteCallback(this));
    }
}
