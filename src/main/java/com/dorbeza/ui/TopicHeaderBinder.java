/*
 * Fills in the topic screen's action bar once its views are bound. The back view finishes the
 * activity, and the title shows the activity's topic. The stub is inflated from view_new_post into
 * a button that opens the post editor through TopicPostClick.
 */
package com.dorbeza.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorbeza.R;
import com.dorbeza.ui.callback.ActionBarHolder;

class TopicHeaderBinder implements ActionBarHolder.ActionBarListener {
    final TopicActivity activity;

    TopicHeaderBinder(TopicActivity topicActivity) {
        this.activity = topicActivity;
    }

    @Override
    public void onViewsBound(View view, View view2, View view3, View view4) {
        view2.setOnClickListener(new TopicBackClick(this));
        ((TextView) view3).setText(this.activity.topic);
        ViewStub viewStub = (ViewStub) view4;
        viewStub.setLayoutResource(R.layout.view_new_post);
        FrameLayout frameLayout = (FrameLayout) viewStub.inflate();
        frameLayout.setOnClickListener(new TopicPostClick(this));
    }
}
