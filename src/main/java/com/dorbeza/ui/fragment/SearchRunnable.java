/*
 * Runs a search on the current text of the container's input. An empty field shows the search
 * fragment's loaded topics, if that fragment exists, and resets fragmentHolder. Any other text
 * goes to searchTopics.
 */
package com.dorbeza.ui.fragment;

class SearchRunnable implements Runnable {

    final SearchInputHandler owner;

    SearchRunnable(SearchInputHandler owner) {
        this.owner = owner;
    }

    public void run() {

        String keyword = owner.container.searchInput.getText().toString();

        if (keyword.length() == 0) {


            TopicSearchFragment searchFragment = (TopicSearchFragment) owner.container.getChildFragmentManager().findFragmentByTag("search");

            if (searchFragment != null) {
                searchFragment.showLoadedTopics();
            }

            owner.container.fragmentHolder.reset();

        } else {
            owner.container.searchTopics(keyword);
        }

    }

}
