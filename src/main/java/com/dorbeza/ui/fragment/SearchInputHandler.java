package com.dorbeza.ui.fragment;

import android.support.v4.app.Fragment;
import android.text.Editable;

import com.dorbeza.util.SimpleTextWatcher;
import com.dorbeza.util.WeakTask;

import java.lang.ref.WeakReference;

/**
 * Watches the topic search box of the community container and runs a SearchRunnable once typing
 * pauses for 300 ms; clearing the box runs it at once.
 */
class SearchInputHandler extends SimpleTextWatcher {

    final CommunityFragmentContainer container;

    SearchInputHandler(CommunityFragmentContainer container) {
        this.container = container;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (container.fragmentHolder == null) {
            container.fragmentHolder = new WeakTask<>(new WeakReference<Fragment>(container));
            container.fragmentHolder.setTask(new SearchRunnable(this));
        }
        container.searchInput.postDelayed(container.fragmentHolder, s.length() > 0 ? 300 : 0);
    }
}
