package com.dorbeza.ui.fragment;

import android.view.View;

import com.dorbeza.model.ValueModel;

/**
 * A tap on an info card, whose tag is "key,level". A locked card below its feeling level explains
 * the lock; one locked although the level is reached is a field the viewer has not filled on
 * their own blackboard, and offers to fill it. Open cards do nothing.
 */
class InfoClickListener implements View.OnClickListener {

    final MainPageFragment fragment;

    InfoClickListener(MainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String tag = v.getTag().toString();
        for (ValueModel model : fragment.infoModels) {
            if (tag.equals(model.tag) && model.lock) {
                if (fragment.feelingCount < Integer.parseInt(tag.substring(tag.indexOf(',') + 1))) {
                    fragment.showUnlockDialog();
                } else {
                    fragment.showSettingsDialog();
                }
            }
        }
    }
}
