/*
 * Retry handler for the failure row built by SchoolMapErrorRunnable; a tap reaches the fragment
 * through that runnable and reruns the school search.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

class SchoolMapRetryClickListener implements View.OnClickListener {
    final SchoolMapErrorRunnable parent;

    SchoolMapRetryClickListener(SchoolMapErrorRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        this.parent.fragment.searchSchools();
    }
}
