/*
 * Passes each change reported by a DelayedChangeObserver to the message fragment's reloadIfAdded,
 * its only action on a change.
 */
package com.dorbeza.ui.fragment;

import com.dorbeza.cache.DelayedChangeObserver;

class ConversationChangeListener implements DelayedChangeObserver.ChangeListener {

    final MessageFragment fragment;

    ConversationChangeListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        fragment.reloadIfAdded();
    }
}
