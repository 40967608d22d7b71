/*
 * Dispatches clicks on the profile screen's avatar, nickname, school and grade rows, each to a
 * dialog shown on MyInfoActivity; other view ids do nothing.
 */
package com.dorbeza.ui;

import android.app.AlertDialog;
import android.view.View;

import com.dorbeza.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class MyInfoClickListener implements View.OnClickListener {

    final MyInfoActivity activity;

    MyInfoClickListener(final MyInfoActivity myInfoActivity) {
        this.activity = myInfoActivity;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.my_info_avatar: {
                // Tapping the avatar shows the re-login dialog rather than a photo picker.
                activity.showReLoginDialog();
                break;
            }
            case R.id.my_info_nickname: {
                activity.showInputDialog(R.string.edit_nickname_title);
                break;
            }
            case R.id.my_info_school: {
                // Changing school needs confirmation because it means verifying student status
                // again; only OK goes on to SchoolChooseListener, and setCancelable(false) stops
                // back or an outside touch from closing the dialog.
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle("提示")
                        .setMessage("更换学校需要重新认证学生身份，确认更换吗？")
                        .setPositiveButton(android.R.string.ok, new SchoolChooseListener(this))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
            }
            case R.id.my_info_grade: {
                final String[] educations = activity.getResources().getStringArray(R.array.register_education_array);
                final int cyear = Calendar.getInstance().get(Calendar.YEAR);
                List<String> temp = new ArrayList<String>();
                // Builds ten years counting back from the current one, newest first: for current
                // year Y the list is Y, Y-1, down to Y-9.
                for (int i = 0; i < 10; i++) {
                    temp.add("" + (cyear - i));
                }
                final String[] temp2 = temp.toArray(new String[temp.size()]);
                // The education levels and the year list are handed over as the picker's two value
                // arrays.
                activity.showPickerDialog(R.string.black_board_grade, activity.gradeView, educations, temp2);
                break;
            }
        }
    }
}
