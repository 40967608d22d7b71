/*
 * Dialog button listener that opens RegisterStepTwoActivity with setupInfo set to true and then
 * finishes the calling screen. The context must be an Activity, because it is cast to one for
 * finish().
 */
package com.dorbeza.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dorbeza.ui.RegisterStepTwoActivity;

final class RegisterStepTwoClickListener implements DialogInterface.OnClickListener {
    final Context context;

    RegisterStepTwoClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(context, RegisterStepTwoActivity.class);
        intent.putExtra("setupInfo", true);
        context.startActivity(intent);
        ((Activity)context).finish();
    }
}
