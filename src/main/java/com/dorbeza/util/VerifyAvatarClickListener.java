/*
 * Dialog button listener that opens MyInfoActivity with verifyAvatar set to true. Unlike
 * RegisterStepTwoClickListener, it leaves the calling screen open.
 */
package com.dorbeza.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dorbeza.ui.MyInfoActivity;

final class VerifyAvatarClickListener implements DialogInterface.OnClickListener {
    final Context context;

    VerifyAvatarClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(context, MyInfoActivity.class);
        intent.putExtra("verifyAvatar", true);
        context.startActivity(intent);
    }
}
