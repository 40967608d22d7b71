/*
 * Sets the activity title to the topic name that PostsLoadTask found; it is posted to the UI
 * thread.
 */
package com.dorbeza.ui.fragment;

class SetTitleRunnable implements Runnable {

    final PostsLoadTask task;

    SetTitleRunnable(PostsLoadTask task) {
        this.task = task;
    }

    public void run() {
        task.owner.fragment.getActivity().setTitle(task.owner.fragment.postTopic);
    }
}
