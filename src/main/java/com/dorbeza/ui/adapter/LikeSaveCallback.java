package com.dorbeza.ui.adapter;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;

class LikeSaveCallback extends SaveCallback {

    final LikeClickListener outer;
    final AVObject likeObject;

    LikeSaveCallback(LikeClickListener outer, AVObject likeObject) {
        this.outer = outer;
        this.likeObject = likeObject;
    }

    @Override
    public void done(AVException e) {
        // Only a successful save stores the objectId, which the unlike branch requires. A failure
        // takes the like back, so the post can be liked again.
        if (e == null) {
            String objectId = likeObject.getObjectId();
            outer.post.setPostLikeId(objectId);
        } else {
            Toast.makeText(FeelingApplication.getAppContext(), "点赞失败", Toast.LENGTH_SHORT).show();
            outer.holder.zanImageView.setTag("NO");
            outer.holder.zanImageView.setImageResource(R.drawable.icon_community_zan_n);
            outer.post.setPostLikesCount(outer.post.getPostLikesCount() - 1);
            outer.holder.zanView.setText(outer.post.getPostLikesCount() == 0 ? "赞" : outer.post.getPostLikesCount() + "");
        }
    }
}
