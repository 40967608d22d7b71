/*
 * Passes every click on the view it is attached to to showProgressDialog on the UpdateManager
 * given at construction.
 */
package com.dorbeza.widget;

import android.view.View;

class ClickDelegate implements View.OnClickListener {

    private final UpdateManager owner;

    ClickDelegate(UpdateManager manager) {
        this.owner = manager;
    }

    @Override
    public void onClick(View v) {
        owner.showProgressDialog();
    }
}
