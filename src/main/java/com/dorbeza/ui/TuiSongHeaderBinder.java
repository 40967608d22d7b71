/*
 * Builds the notifications screen's action bar. The back view finishes the activity, and the title
 * reads "通知" (notifications). The stub is inflated from view_clear, and the resulting view gets a
 * TuiSongClearClick.
 */
package com.dorbeza.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.dorbeza.R;
import com.dorbeza.ui.callback.ActionBarHolder;

class TuiSongHeaderBinder implements ActionBarHolder.ActionBarListener {
    final TuiSongActivity activity;

    TuiSongHeaderBinder(TuiSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewsBound(View view, View view2, View view3, View view4) {
        view2.setOnClickListener(new TuiSongBackClick(this));
        ((TextView) view3).setText("通知");
        ViewStub viewStub = (ViewStub) view4;
        viewStub.setLayoutResource(R.layout.view_clear);
        viewStub.inflate().setOnClickListener(new TuiSongClearClick(this));
    }
}
