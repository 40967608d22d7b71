/*
 * Click handler that closes the introduction screen by finishing its activity.
 */
package com.dorbeza.ui;

import android.view.View;

/**
 * 关闭个人介绍页面
 */
class IntroduceCloseListener implements View.OnClickListener {
    final IntroduceActivity activity;

    IntroduceCloseListener(IntroduceActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
