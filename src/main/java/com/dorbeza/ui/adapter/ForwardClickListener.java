/*
 * Hands a click on to the onClick of the holder's voicePlayButton, passing the clicked view
 * through unchanged.
 */
package com.dorbeza.ui.adapter;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {

    final CommunityAdapter.ViewHolder holder;

    ForwardClickListener(CommunityAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.voicePlayButton.onClick(view);
    }
}
