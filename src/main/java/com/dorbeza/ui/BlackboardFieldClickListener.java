/*
 * Routes taps on the blackboard's field rows to the matching editor dialog on BlackBoardActivity,
 * chosen by the tapped view's id. Free-text fields open an input dialog, and fixed choices open a
 * single-wheel picker fed from a string array resource. Grade opens a two-wheel picker, and
 * hometown opens a province picker whose confirm button is handled by
 * BlackboardPickerDialogListener. Each dialog is given the TextView that should receive the chosen
 * value.
 */
package com.dorbeza.ui;

import android.app.AlertDialog;
import android.view.View;

import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 黑板报 某专项被点击
 */
class BlackboardFieldClickListener implements View.OnClickListener {
    final BlackBoardActivity activity;
    BlackboardFieldClickListener(BlackBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /**
             * 年级
             */
            case R.id.black_board_grade:
                // The first wheel takes its entries from the education-level array resource.
                String[] items = activity.getResources().getStringArray(R.array.register_education_array);
                // The second wheel holds the last 10 years, newest first.
                final ArrayList<String> day = new ArrayList<>();
                // The years are computed at tap time: if the current year is Y, the list reads Y,
                // Y-1, ... down to Y-9, ten entries in all.
                for (int i = 0; i < 10; i++) day.add((Calendar.getInstance().get(Calendar.YEAR) - i)+"");
                final String[] dayValue = day.toArray(new String[day.size()]);
                // The two arrays fill the two wheels, and the chosen result goes into gradeText.
                activity.showDoubleWheelDialog(R.string.black_board_grade, activity.gradeText, items, dayValue);
                break;
            /**
             * 吃
             */
            case R.id.black_board_eat:
                activity.showInputDialog(R.string.black_board_eat, activity.eatText);
                break;
            /**
             * 专业
             */
            case R.id.black_board_major:
                activity.showInputDialog(R.string.black_board_major, activity.majorText);
                break;
            /**
             * 家乡
             */
            case R.id.black_board_hometown:
                // The listener keeps a reference to this object so that, on confirm, it can reach
                // the activity's hometownText through it.
                AlertDialog areaPickerDialog = DialogUtil.createProvincePickerDialog(activity, "家乡", new BlackboardPickerDialogListener(this));
                areaPickerDialog.show();
                break;
            /**
             * 星座
             */
            case R.id.black_board_star:
                // The star-sign entries are stored in activity.photoUrls before being shown, which
                // replaces whatever that field held.
                activity.photoUrls = activity.getResources().getStringArray(R.array.black_board_star_array);
                activity.showSingleWheelDialog(R.string.black_board_star, activity.starText, activity.photoUrls);
                break;
            /**
             * 身高
             */
            case R.id.black_board_height:
                String[] heights = activity.getResources().getStringArray(R.array.black_board_height_array);
                activity.showSingleWheelDialog(R.string.black_board_height, activity.heightText, heights);
                break;
            /**
             * 身材
             */
            case R.id.black_board_body:
                String[] bodies = activity.getResources().getStringArray(R.array.black_board_body_array);
                activity.showSingleWheelDialog(R.string.black_board_body, activity.bodyText, bodies);
                break;
            /**
             * 技能
             */
            case R.id.black_board_skill:
                activity.showInputDialog(R.string.black_board_skill, activity.skillText);
                break;
            /**
             * 兴趣
             */
            case R.id.black_board_interest:
                activity.showInputDialog(R.string.black_board_interest, activity.interestText);
                break;
            /**
             * 最疯狂
             */
            case R.id.black_board_craziest:
                activity.showInputDialog(R.string.black_board_craziest, activity.craziestText);
                break;
            // Taps from any other view do nothing.
            default:
                break;
        }
    }
}
