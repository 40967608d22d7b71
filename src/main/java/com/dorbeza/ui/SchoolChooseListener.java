/*
 * OK handler of the change-school confirmation: opens ChooseSchoolActivity for a result with
 * request code 2, reaching the activity through the parent click listener.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;
import android.content.Intent;

class SchoolChooseListener implements DialogInterface.OnClickListener {

    final MyInfoClickListener parent;

    SchoolChooseListener(final MyInfoClickListener myInfoClickListener) {
        this.parent = myInfoClickListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        Intent intent = new Intent(parent.activity, ChooseSchoolActivity.class);
        parent.activity.startActivityForResult(intent, 2);
    }
}
