/*
 * Toggles a like on a post when its like icon is tapped. The icon's tag ("NO" or "YES") and the
 * post's like id together pick the branch. Liking updates the icon and count at once, then saves a
 * new Like record whose callback stores its id or rolls the change back. Unliking updates the view
 * at once, then fetches the Like record by id so UnlikeCallback can delete it and clear the id.
 */
package com.dorbeza.ui.adapter;

import android.annotation.TargetApi;
import android.view.View;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.model.FeelingNearByPost;
import com.dorbeza.util.DialogUtils;

class LikeClickListener implements View.OnClickListener {

    final CommunityAdapter adapter;
    final FeelingNearByPost post;
    final CommunityAdapter.ViewHolder holder;

    LikeClickListener(CommunityAdapter adapter, FeelingNearByPost post,
                      CommunityAdapter.ViewHolder holder) {

        this.adapter = adapter;
        this.post = post;
        this.holder = holder;
    }
    @Override
    @TargetApi(21)
    public void onClick(View view) {
        // Nothing happens unless DialogUtils.checkUserStatus passes for the adapter's context.
        if (DialogUtils.checkUserStatus(adapter.context)) {
            // While a save is pending, the tag is already "YES" but the id is still null, so
            // neither branch matches. Repeated taps are ignored until the save callback settles
            // the state.
            if (post.getPostLikeId() == null && holder.zanImageView.getTag().equals("NO")) {
                holder.zanImageView.setTag("YES");
                holder.zanImageView.setImageResource(R.drawable.icon_community_zan_p);
                post.setPostLikesCount(post.getPostLikesCount() + 1);
                holder.zanView.setText(post.getPostLikesCount() + "");

                final AVObject likeObj = new AVObject("Like");
                likeObj.put("author", AVUser.getCurrentUser());
                // Points at the post by its id alone, without loading it.
                likeObj.put("post", AVObject.createWithoutData("Post", post.getPostId()));
                // Fetch the saved object so its objectId can be stored on the post
                likeObj.setFetchWhenSave(true);
                likeObj.saveInBackground(new LikeSaveCallback(this, likeObj));
            } else if (post.getPostLikeId() != null && holder.zanImageView.getTag().equals("YES")) {
                holder.zanImageView.setTag("NO");
                holder.zanImageView.setImageResource(R.drawable.icon_community_zan_n);
                post.setPostLikesCount(post.getPostLikesCount() - 1);
                // A count of zero shows the plain "赞" label instead of "0"; removing the only like
                // gives "赞".
                if (post.getPostLikesCount() == 0) {
                    holder.zanView.setText("赞");
                } else {
                    holder.zanView.setText(post.getPostLikesCount() + "");
                }
                AVQuery<AVObject> delQuery = new AVQuery<AVObject>("Like");
                delQuery.getInBackground(post.getPostLikeId(), new UnlikeCallback(this));
            }
        }
    }
}
