/*
 * Edit text whose setText passes non-empty text through EmotionUtils.toEmotionText, using the
 * view's context, before showing it. All three constructors just forward to EditText.
 */
package com.dorbeza.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 心情编辑文本
 */
public class EmotionEditText extends EditText {
	/**
	 * 表情编辑文本
	 */
	public EmotionEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 表情编辑文本
	 */
	public EmotionEditText(Context context, AttributeSet attrs) {
		 super(context, attrs);
	}
	
	/**
	 * 表情编辑文本
	 */
	public EmotionEditText(Context context) {
		super(context);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Null or empty text skips the conversion and is set unchanged.
		if (!TextUtils.isEmpty(text)) {
			// The input is flattened with toString, so any spans it carries are not passed to the
			// conversion.
			CharSequence emotionContent = EmotionUtils.toEmotionText(getContext(), text.toString());
			super.setText(emotionContent, type);
		}else{
			super.setText(text, type);
		}
	}	
}
