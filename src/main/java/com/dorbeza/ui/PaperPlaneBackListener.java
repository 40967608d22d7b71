/*
 * Back button of the paper plane screen: after a first login it opens MainActivity before
 * finishing, otherwise it just finishes.
 */
package com.dorbeza.ui;

import android.content.Intent;
import android.view.View;

class PaperPlaneBackListener implements View.OnClickListener {
  
  final PaperPlaneBinderCallback binderCallback;
  
  PaperPlaneBackListener(final PaperPlaneBinderCallback callback) {
    this.binderCallback = callback;
  }
  
    @Override
    public void onClick(final View v) {
      if (binderCallback.activity.firstLogin) {
          Intent intent = new Intent(binderCallback.activity, MainActivity.class);
          binderCallback.activity.startActivity(intent);
      }
      binderCallback.activity.finish();
    }

}
