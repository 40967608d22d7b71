/*
 * Dialog button listener that routes school verification by whether the logged-in user already has
 * a school pointer.
 */
package com.dorbeza.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.dorbeza.ui.MyInfoActivity;
import com.dorbeza.ui.RegisterStepThreeActivity;

final class VerifySchoolClickListener implements DialogInterface.OnClickListener {
    final Context context;

    VerifySchoolClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Needs a logged-in user. With a school, RegisterStepThreeActivity opens in update mode
        // for that school's id, with studentIdVerify passed as the string 0. Without one,
        // MyInfoActivity opens with verifySchool set.
        AVObject school = AVUser.getCurrentUser().getAVObject("school");
        if (school != null) {
            Intent intent = new Intent(context, RegisterStepThreeActivity.class);
            intent.putExtra("schoolId", school.getObjectId());
            intent.putExtra("update", true);
            intent.putExtra("studentIdVerify", "0");
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, MyInfoActivity.class);
            intent.putExtra("verifySchool", true);
            context.startActivity(intent);
        }

    }
}
