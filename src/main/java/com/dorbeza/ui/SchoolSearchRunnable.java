/*
 * Runs a deferred school search for the search text watcher. It shows the pick fragment and
 * filters it by the current text. When the text is now empty but beforeStart is above 0, it clears
 * the filter with null instead. In every case it finally resets the activity's searchRunnable.
 */
package com.dorbeza.ui;

import android.support.v4.app.Fragment;

import com.dorbeza.ui.fragment.SchoolPickFragment;

class SchoolSearchRunnable implements Runnable {

    final ChooseSchoolActivity.SearchTextWatcher searchTask;

    SchoolSearchRunnable(ChooseSchoolActivity.SearchTextWatcher searchTask) {
        this.searchTask = searchTask;
    }

    @Override
    public void run() {
        Fragment fragment = searchTask.activity.showFragment("SchoolPickFragment");
        if (searchTask.activity.searchEditText.length() > 0) {
            // showFragment must return a SchoolPickFragment for this tag, or the cast throws.
            SchoolPickFragment spf = (SchoolPickFragment) fragment;
            spf.filterSchools(searchTask.activity.searchEditText
                    .getText().toString());
        } else if (searchTask.beforeStart > 0) {
            SchoolPickFragment spf = (SchoolPickFragment) fragment;
            spf.filterSchools(null);
        }
        searchTask.activity.searchRunnable.reset();
    }

}
