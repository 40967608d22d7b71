/*
 * Marks a topic inside text: a click opens `TopicActivity` with the topic under the extra "topic",
 * and the span is drawn in the community topic colour with no underline.
 */
package com.dorbeza.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.ui.TopicActivity;

public class TopicSpan extends ClickableSpan {
	String topic;
	public TopicSpan(String topic) {
		this.topic = topic;
	}
	@Override
	public void onClick(View widget) {
		Context context = widget.getContext();
		Intent intent = new Intent(context, TopicActivity.class);
		intent.putExtra("topic", topic);
		context.startActivity(intent);
	}

	@Override // 定义文字颜色和下划线
	public void updateDrawState(TextPaint ds) {
		int color = FeelingApplication.getAppContext().getResources().getColor(R.color.community_topic);
		// Both the link colour and the paint colour are set, so the TextView's own link colour
		// doesn't override this one.
		ds.linkColor = color;
		ds.setColor(color);
		ds.setUnderlineText(false);
	}
}
