package com.dorbeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * NumberPicker for the province / city / district wheels of the address dialog.
 */
public class ProvincePicker extends NumberPicker {

    public ProvincePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
