/*
 * Save handler for the blackboard editor; it compares the edit box with the activity's source text
 * and finishes the activity with a result.
 */
package com.dorbeza.ui;

import android.app.Activity;
import android.view.View;

class BlackboardSaveListener implements View.OnClickListener {
  final BlackboardEditActivity activity;
  BlackboardSaveListener (BlackboardEditActivity activity) {
    this.activity = activity;
  }
    @Override
    public void onClick(View v) {
      // Unchanged text returns RESULT_CANCELED; changed text returns RESULT_OK with the activity's
      // own launch intent, carrying the new text and editItem as extras.
      if (activity.editText.getText().toString().equals(activity.source)) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
      } else {
        activity.setResult(Activity.RESULT_OK, 
          activity.getIntent().putExtra("result", activity.editText.getText().toString())
            .putExtra("EditTime", activity.editItem));
        activity.finish();
      }
    }
};
