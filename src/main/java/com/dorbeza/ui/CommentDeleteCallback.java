/*
 * Second step of deleting a comment. It receives the Comment object fetched by id and deletes it
 * on the server. Only after that does it remove the row from CommentActivity's list and lower the
 * post's comment count. A failure at either step is reported with the tag comfirmDelete and leaves
 * the local list unchanged.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.GetCallback;
import com.tencent.bugly.crashreport.CrashReport;

class CommentDeleteCallback extends GetCallback<AVObject>{
    final CommentDeleteClickListener parent;

    CommentDeleteCallback(CommentDeleteClickListener parent){
        this.parent=parent;
    }

    @Override
    public void done(AVObject avObject, AVException e) {
        if (e == null) {
            // The local list and counts change once the server delete has finished.
            avObject.deleteInBackground(new DeleteCallback() {
                @Override
                public void done(AVException ex) {
                    if (ex != null) {
                        CrashReport.putUserData(parent.activity.getApplicationContext(),"HttpErrorFrom","comfirmDelete");
                        CrashReport.postCatchedException(ex);
                        return;
                    }
                    // The click position counts one row more than the index in comments, so
                    // position 3 removes index 2.
                    parent.activity.comments.remove(parent.position - 1);
                    parent.activity.commentAdapter.notifyDataSetChanged();
                    parent.activity.post.setPostCommentsCount(parent.activity.post.getPostCommentsCount() - 1);
                    // A count of zero shows the fixed label text instead of the digit 0.
                    parent.activity.commentCountView.setText(parent.activity.post.getPostCommentsCount() == 0 ? "评论" : "" + parent.activity.post.getPostCommentsCount());
                    parent.activity.app.getNearByPostValue().setPostCommentsCount(parent.activity.post.getPostCommentsCount());
                }
            });
        }else {
            CrashReport.putUserData(parent.activity.getApplicationContext(),"HttpErrorFrom","comfirmDelete");
            CrashReport.postCatchedException(e);
        }
    }
}
