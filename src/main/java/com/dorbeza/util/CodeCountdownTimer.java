/*
 * Counts down on a TextView, showing the whole seconds left on each tick. When the count ends, it
 * restores the resend label, enables the view and sets its button background.
 */
package com.dorbeza.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.dorbeza.R;

public class CodeCountdownTimer extends CountDownTimer{

    private TextView view;

    public CodeCountdownTimer(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.view=view;

    }

    @Override
    public void onFinish(){
        view.setText(R.string.register_re_get_code);
        view.setEnabled(true);
        view.setBackgroundResource(R.drawable.green_btn_selector);
    }
    @Override
    public void onTick(long millisUntilFinished){
        // Integer division truncates, so 59,800 ms left shows 59 followed by the seconds suffix.
        view.setText( String.format( "%d秒", millisUntilFinished / 1000 ) );
    }
}
