/*
 * Relays a click on another view to the holder's comment button through performClick, so both
 * views run whatever listener that button has.
 */
package com.dorbeza.ui.adapter;

import android.view.View;

class CommentClickListener implements View.OnClickListener {

    final CommunityAdapter adapter;
    final CommunityAdapter.ViewHolder holder;

    CommentClickListener(CommunityAdapter adapter, CommunityAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.btnCommentView.performClick();
    }
}
