/*
 * Confirm listener that returns the edited text to the caller: it puts the EditText's current
 * content under the "text" extra, sets RESULT_OK and finishes.
 */
package com.dorbeza.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PlaneEditConfirmClick implements View.OnClickListener {
    final PlaneEditActionBar parent;

    PlaneEditConfirmClick(PlaneEditActionBar parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // Set result and finish the activity.
        Intent i = new Intent();
        i.putExtra("text", parent.text.getText().toString());
        // setResult must come before finish so the caller receives this data.
        parent.activity.setResult(Activity.RESULT_OK, i);
        parent.activity.finish();
    }
}
