/*
 * On a tap, checks the user's status and opens either the paper-plane game or the paper-plane
 * screen. The game opens while the "plane_send_flag" preference is absent or -1.
 */
package com.dorbeza.widget;

import android.content.Intent;
import android.view.View;

import com.dorbeza.FeelingApplication;
import com.dorbeza.util.DialogUtils;
import com.dorbeza.util.PrefsHelper;
import com.dorbeza.ui.PaperPlaneActivity;
import com.dorbeza.ui.PaperPlaneGameActivity;

class PaperPlaneClickListener implements View.OnClickListener {
  final PaperPlaneView planeView;

  PaperPlaneClickListener(PaperPlaneView planeView2) {
    planeView = planeView2;
  }

  @Override
  public void onClick(View v) {
    // -1 is the default when the preference is unset, and it selects PaperPlaneGameActivity below.
    int planeFlag = PrefsHelper.getInt2(FeelingApplication.getAppContext(), "plane_send_flag", -1);
    if (DialogUtils.checkUserStatus(planeView.getContext())) {
      Intent intent = new Intent(planeView.getContext(), planeFlag == -1 ? PaperPlaneGameActivity.class : PaperPlaneActivity.class);
      planeView.getContext().startActivity(intent);
    }
  }
}
