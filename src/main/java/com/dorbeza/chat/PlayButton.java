/*
 * Voice message button. Its icon depends on the bubble side and on whether it belongs to a new
 * post. A click pauses the AudioPlayer if it is already playing this button's path; otherwise it
 * starts an animated icon and plays the path with a PlayButtonRunnable. Any redraw while the
 * player is idle puts back the static icon. Without setAudioHelper, a click only shows a toast.
 */
package com.dorbeza.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorbeza.R;

public class PlayButton extends ImageView implements View.OnClickListener {
	private boolean leftSide;
	private String path;
	private AudioPlayer audioHelper;
	private AnimationDrawable animation;
	private boolean isNewPost = false;

	public PlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		leftSide = readLeftSide(context, attrs);
		setLeftSide(leftSide);
		setOnClickListener(this);
	}

	public void setIsNewPost(boolean isNewPost) {
		this.isNewPost = isNewPost;
		updateIcon();
	}
	
	public void setAudioHelper(AudioPlayer audioHelper) {
		this.audioHelper = audioHelper;
	}

	public void setLeftSide(boolean leftSide) {
		this.leftSide = leftSide;
		updateIcon();
	}

	public boolean readLeftSide(Context context, AttributeSet attrs) {
		// Defaults to true when the ChatPlayBtn attributes set nothing. The loop checks only the
		// indexes actually present in the XML.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatPlayBtn);
		boolean value = true;
		for (int i = 0; i < typedArray.getIndexCount(); i++) {
			int attr = typedArray.getIndex(i);
			// 第一个属性表示按钮是否在左侧
			if(attr==0) {
				value = typedArray.getBoolean(attr, true);
			}
		}
		typedArray.recycle();
		return value;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// While the player is idle, each draw restores the static icon and stops any running
		// animation, so the playing animation ends after playback stops.
		boolean refresh = audioHelper != null && !audioHelper.isPlaying();
		if(refresh) {
			updateIcon();
		}
	}

	@Override
	public void onClick(View v) {
		if (audioHelper==null) {
			Toast.makeText(getContext(), "无法播放该语音", Toast.LENGTH_SHORT).show();
		} else {
			// Pauses only when the player is busy with this same path; any other state starts this
			// button's own path.
			boolean playThis = audioHelper.isPlaying() && audioHelper.getCurrentPath().equals(path);
			if (playThis) {
				audioHelper.pause();
				updateIcon();
			} else {
				startAnimation();
				audioHelper.play(path, new PlayButtonRunnable(this));
			}
		}
	}

	private void startAnimation() {
		if (leftSide) {
			if(isNewPost) {
				setImageResource(R.drawable.post_anin_voice);
			}else {
				setImageResource(R.drawable.chat_anim_voice_left);
			}
		} else {
			setImageResource(R.drawable.chat_anim_voice_right);
		}
		// The cast expects each of the three animation resources set above to inflate to an
		// AnimationDrawable.
		animation = (AnimationDrawable) getDrawable();
		animation.start();
	}

	final void updateIcon() {
		if (leftSide) {
			if(isNewPost) {
				setImageResource(R.drawable.post_voice_3);
			}else {
				setImageResource(R.drawable.chat_voice_right3);
			}
		} else {
			setImageResource(R.drawable.chat_voice_left3);
		}
		// The animation field keeps the last started animation, so a later updateIcon can stop it.
		if(animation!=null) {
			animation.stop();
		}
	}
}
