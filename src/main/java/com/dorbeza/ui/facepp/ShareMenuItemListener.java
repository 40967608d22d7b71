/*
 * Maps a tapped share-menu position to an action on the generated image at generatePath: 0 uploads
 * it through the activity, 1 and 5 go through QqShare with the flag false and true, and 2 to 4 go
 * through ShareHelper with the Wechat, WechatMoments and SinaWeibo platform names. Any other
 * position does nothing.
 */
package com.dorbeza.ui.facepp;

import android.view.View;

import com.dorbeza.ui.adapter.BaseRecyclerAdapter;
import com.dorbeza.util.QqShare;
import com.dorbeza.util.ShareHelper;

class ShareMenuItemListener implements BaseRecyclerAdapter.ItemClickListener {
    final ShareExpressionActivity activity;

    ShareMenuItemListener(ShareExpressionActivity shareExpressionActivity) {
        this.activity = shareExpressionActivity;
    }

    @Override
    public void onItemClick(View view, int i) {
        // Positions are hard-wired, so reordering the menu list changes which action each row
        // runs.
        switch (i) {
            case 0:
                this.activity.uploadImage();
                return;
            case 1:
                QqShare qqShare = new QqShare(this.activity);
                qqShare.shareImage(false, this.activity.generatePath);
                return;
            case 2:
                ShareHelper.share(this.activity, "Wechat", false, this.activity.generatePath);
                return;
            case 3:
                ShareHelper.share(this.activity, "WechatMoments", false, this.activity.generatePath);
                return;
            case 4:
                ShareHelper.share(this.activity, "SinaWeibo", false, this.activity.generatePath);
                return;
            case 5:
                new QqShare(this.activity).shareImage(true, this.activity.generatePath);
                return;
            default:
                return;
        }
    }
}
