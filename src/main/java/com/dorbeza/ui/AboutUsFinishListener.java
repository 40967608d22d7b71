/*
 * Click handler that closes the About Us screen by finishing the activity it was built with.
 */
package com.dorbeza.ui;

import android.view.View;

class AboutUsFinishListener implements View.OnClickListener {
    final AboutUsActivity activity;
    AboutUsFinishListener (AboutUsActivity activity) {
      this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
};
