/*
 * Handles a tap on a selected tag chip. It removes the chip from its layout, shows the placeholder
 * once that layout is empty, and passes the chip's text and a second layout to the activity's
 * selectTag.
 */
package com.dorbeza.ui;

import android.view.View;
import android.widget.TextView;

import com.dorbeza.widget.AutoLineLayout;

class TagChipRemoveClick implements View.OnClickListener {

    final AutoLineLayout layout;
    final TextView tagView;
    final TextView placeholderView;
    final AutoLineLayout targetLayout;
    final TagsPickActivity activity;

    TagChipRemoveClick(TagsPickActivity activity, AutoLineLayout autoLineLayout, TextView textView, TextView textView2, AutoLineLayout autoLineLayout2) {
        this.activity = activity;
        this.layout = autoLineLayout;
        this.tagView = textView;
        this.placeholderView = textView2;
        this.targetLayout = autoLineLayout2;
    }

    @Override
    public void onClick(View view) {
        this.layout.removeView(this.tagView);
        // Only the removal that empties the layout shows the placeholder; removing one of three
        // chips leaves it hidden.
        if (this.layout.getChildCount() == 0) {
            this.placeholderView.setVisibility(0);
        }
        this.activity.selectTag(this.tagView.getText().toString(), this.targetLayout);
    }
}
