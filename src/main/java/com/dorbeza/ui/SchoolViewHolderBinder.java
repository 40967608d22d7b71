/*
 * Configures the school chooser's custom action bar once its views are bound. The left layout uses
 * the activity itself as its click listener. The center stub must be a TextView and shows the
 * confirm-school title. The custom bar view and the right stub are left alone.
 */
package com.dorbeza.ui;

import android.view.View;
import android.widget.TextView;

import com.dorbeza.R;
import com.dorbeza.ui.callback.ActionBarHolder;

class SchoolViewHolderBinder implements ActionBarHolder.ActionBarListener {

    final ChooseSchoolActivity activity;

    SchoolViewHolderBinder(ChooseSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewsBound(View customAbarView, View leftLayout, View centerStub, View rightStub) {
        leftLayout.setOnClickListener(activity);
        TextView title = (TextView) centerStub;
        title.setText(R.string.title_confirm_school);
    }
}
