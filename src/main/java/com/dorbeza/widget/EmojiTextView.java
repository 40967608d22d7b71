package com.dorbeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorbeza.chat.EmotionUtils;

/**
 * TextView for text with emoji (chat bubbles, conversation list, the emoji panel).
 */
public class EmojiTextView extends TextView {

    private boolean useSystemDefault = true;
    // false while the TextView constructor runs, before the field initializers
    private boolean initialized = true;

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false: the text goes through EmotionUtils, as in the inputs; true: it is set as given.
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (initialized && !useSystemDefault && text != null) {
            text = EmotionUtils.toEmotionText(getContext(), text.toString());
        }
        super.setText(text, type);
    }
}
