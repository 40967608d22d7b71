/*
 * Click handler that finishes the MyInfoActivity passed to its constructor.
 */
package com.dorbeza.ui;

import android.view.View;

class MyInfoCloseListener implements View.OnClickListener {

    final MyInfoActivity activity;

    MyInfoCloseListener(final MyInfoActivity myInfo) {
        this.activity = myInfo;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}
