package com.dorbeza.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.dorbeza.ui.BlackBoardActivity;

/**
 * OK of the "fill your blackboard first" dialog: opens the viewer's own blackboard editor.
 */
class SettingsClickListener implements DialogInterface.OnClickListener {

    final MainPageFragment fragment;

    SettingsClickListener(MainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.startActivity(new Intent(fragment.getActivity(), BlackBoardActivity.class));
    }
}
