package com.dorbeza.chat;

import android.content.Context;
import android.text.SpannableString;

/**
 * Turns message text into the text shown in the inputs and bubbles. The emoji of
 * a/EmojiTable are plain characters in the text and show with the system's emoji font: the app
 * ships no emoji images for a/EmojiSpan to draw.
 */
public class EmotionUtils {

    public static CharSequence toEmotionText(Context context, String text) {
        return new SpannableString(text);
    }
}
