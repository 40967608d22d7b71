/*
 * Handles a tap on a banner image according to its clickType. Type 1 opens a post's comment screen
 * and type 2 opens a topic screen. Type 3 opens a web view. Each of these three passes the
 * banner's target string under its own extra key. Type 4 opens the expression screen and ignores
 * target.
 */
package com.dorbeza.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dorbeza.ui.CommentActivity;
import com.dorbeza.ui.TopicActivity;
import com.dorbeza.ui.WebViewActivity;
import com.dorbeza.ui.facepp.ExpressionActivity;

class BannerItemClickListener implements View.OnClickListener {

    final BannerFindCallback owner;

    final int clickType;

    final String target;

    BannerItemClickListener(BannerFindCallback owner, int clickType, String target) {
        this.owner = owner;
        this.clickType = clickType;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Any other clickType falls through and does nothing, even though BannerFindCallback
        // attaches this listener for every positive type.
        switch (clickType) {
            case 1: {
                //点击进帖子详情
                Intent intent = new Intent(owner.container.getContext(), CommentActivity.class);
                intent.putExtra("post_id", target);
                owner.container.startActivity(intent);
            }
            break;
            case 2: {
                //点击进入话题
                Intent intent = new Intent(owner.container.getContext(), TopicActivity.class);
                intent.putExtra("topicId", target);
                owner.container.startActivity(intent);
            }
            break;
            case 3: {
                //点击进入浏览器
                Intent intent = new Intent(owner.container.getContext(), WebViewActivity.class);
                intent.putExtra("target", target);
                owner.container.startActivity(intent);
            }
            break;
            case 4: {
                //点击打开表情
                ExpressionActivity.start(owner.container.getActivity());
            }
            break;
        }
    }
}
