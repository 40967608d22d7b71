/*
 * Routes clicks on the MeActivity menu rows, by view id, to the screen each row opens; clicks on
 * any other id do nothing.
 */
package com.dorbeza.ui;

import android.content.Intent;
import android.view.View;

import com.dorbeza.R;

class MeMenuClickListener implements View.OnClickListener {

    final MeActivity activity;

    MeMenuClickListener(final MeActivity me) {
        this.activity = me;
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.user_info_layout: {
                Intent intent = new Intent(activity, MyInfoActivity.class);
                // School and grade are passed on as extras from the activity's fields, which
                // MeUserInfoCallback fills after a successful lookup.
                intent.putExtra("UserSchool", activity.userSchool);
                intent.putExtra("UserGrade", activity.userGrade);
                activity.startActivity(intent);
                break;
            }

            case R.id.me_user_blackboard: {
                Intent intent = new Intent(activity, BlackBoardActivity.class);
                activity.startActivity(intent);
                break;
            }

            case R.id.me_user_tags: {
                Intent intent = new Intent(activity, TagsPickActivity.class);
                // The from extra carries the string MeActivity to TagsPickActivity.
                intent.putExtra("from", "MeActivity");
                activity.startActivity(intent);
                break;
            }

            case R.id.me_user_desc: {
                Intent intent = new Intent(activity, IntroduceActivity.class);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
