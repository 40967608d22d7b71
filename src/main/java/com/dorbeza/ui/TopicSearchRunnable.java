/*
 * Runs a topic search for the current search text. When the field is empty it instead restores the
 * loaded topics and resets activityRef.
 */
package com.dorbeza.ui;

class TopicSearchRunnable implements Runnable {
    final SearchTextWatcher owner;

    TopicSearchRunnable(final SearchTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.activity.searchText.length() == 0) {
            // With no search fragment, an empty field does nothing, not even the reset.
            if (this.owner.activity.searchFragment != null) {
                this.owner.activity.searchFragment.showLoadedTopics();
                owner.activity.activityRef.reset();
            }
        }
        else {
            this.owner.activity.searchTopics(this.owner.activity.searchText.getText().toString());
        }
    }
}
