/*
 * List adapter for notifications. Each row shows who sent the notification: nickname coloured by
 * gender, school title, avatar, relative time and an unread marker. It also shows the body: a
 * voice bar or text from the parsed contentJson, or the raw content when parsing yields nothing.
 * Finally it shows the post the notification refers to, as its text or, when that text is empty,
 * its photo. Each holder tracks two image loads, avatar and photo, and both are cancelled before a
 * reused row is rebound. Delete taps go to a listener supplied from outside. Avatar taps come back
 * to this adapter's onClick, which opens the sender's profile.
 */
package com.dorbeza.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.dorbeza.R;
import com.dorbeza.chat.AudioPlayer;
import com.dorbeza.chat.PlayButton;
import com.dorbeza.model.ContentJson;
import com.dorbeza.model.FeelingNotification;
import com.dorbeza.model.UserMedia;
import com.dorbeza.net.ImageManager;
import com.dorbeza.provider.ContentUtils;
import com.dorbeza.ui.MainPageActivity;
import com.dorbeza.widget.CircleImageView;

import java.util.List;

/**
 * 消息提醒
 */
public class NotificationAdapter extends BaseAdapter implements View.OnClickListener {
	private List<FeelingNotification> notifications;
	private Context context;
	/**
	 * Set through setItemClickListener. Rows bound before it is set get a null listener on the
	 * delete button until they are bound again.
	 */
	private View.OnClickListener itemClickListener;
	private AudioPlayer audioHelper;

	public NotificationAdapter(Context context, List<FeelingNotification> notifications, AudioPlayer player) {
		this.notifications = notifications;
		this.context = context;
		this.audioHelper = player;
	}

	@Override
	public int getCount() {
		return notifications.size();
	}

	@Override
	public Object getItem(int position) {
		return getNotification(position);
	}

	public FeelingNotification getNotification(int position) {
		return notifications.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.tuisong_item, parent, false);
		}

		final NotificationViewHolder holder = getViewHolder(view);
		// 取消接下来就要复用的holder做的请求
		if (holder.imageRequest != null) {
			holder.imageRequest.cancelRequest();
		}
		// The photo load is cancelled separately from the avatar load. Without this, a slow photo
		// from an earlier notification could appear in the reused row.
		if (holder.photoRequest != null) {
			holder.photoRequest.cancelRequest();
		}

		FeelingNotification msg = getNotification(position);
		if (msg.isGender()) {
			holder.nicknameView.setTextColor(context.getResources().getColor(R.color.male_text));
		} else {
			holder.nicknameView.setTextColor(context.getResources().getColor(R.color.female_text));
		}

		// 发表的帖子内容
		if (TextUtils.isEmpty(msg.getPostText())) {
			holder.albumLayout.setVisibility(View.VISIBLE);
			holder.albumImage.setVisibility(View.VISIBLE);
			holder.postTextView.setVisibility(View.GONE);

			holder.photoRequest = ImageManager.load(msg.getPostPhotoUrl(), ImageManager.createImageListener(
					holder.albumImage, context.getResources().getDrawable(R.drawable.ic_default_photo),
					context.getResources().getDrawable(R.drawable.ic_default_photo)));
		} else {
			holder.albumLayout.setVisibility(View.GONE);
			holder.albumImage.setVisibility(View.GONE);
			holder.postTextView.setVisibility(View.VISIBLE);
			holder.postTextView.setText(msg.getPostText());
		}

		holder.nicknameView.setText(msg.getNickName());
		holder.schoolView.setText(msg.getSchoolTitle());

		ContentJson contentJson = JSON.parseObject(msg.getContentJson(), ContentJson.class);

		// A null contentJson falls back to the notification's plain content, shown as text.
		if (contentJson != null) {
			/** 语音数据 **/
			if (contentJson.getObject() != null) {
				// Only the first media entry is looked at. Unlike in CommentAdapter, any type
				// other than -3 falls back to showing the text.
				UserMedia voice = contentJson.getObject().get(0);
				switch (voice.getType()) {
				case -3:
					double length = voice.getDuration();
					holder.voiceButton.setAudioHelper(audioHelper);
					holder.voiceButton.setPath(voice.getContent());
					holder.voiceLengthView.setText((int) length + "\"");
					holder.voiceLengthView.setTag(length);
					// The width has the same form as in the comment rows. For example, 7 seconds
					// gives 7*30+50 = 260 pixels, and anything over 10 seconds is capped at 350.
					int len = (length > 10) ? 10 : (int) length;
					holder.voiceLengthView.setWidth((int) (len * 30) + 50);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					holder.voiceLayout.setLayoutParams(lp);
					holder.voiceLayout.setVisibility(View.VISIBLE);
					holder.contentView.setVisibility(View.GONE);
					break;
				default:
					holder.contentView.setText(contentJson.getContent());
					holder.contentView.setVisibility(View.VISIBLE);
					holder.voiceLayout.setVisibility(View.GONE);
					break;
				}
			} else {
				/** 文本 **/
				holder.contentView.setText(contentJson.getContent());
				holder.contentView.setVisibility(View.VISIBLE);
				// 隐藏语音条
				holder.voiceLayout.setVisibility(View.GONE);
			}

		} else {
			holder.contentView.setText(msg.getContent());
			holder.contentView.setVisibility(View.VISIBLE);
			// 隐藏语音条
			holder.voiceLayout.setVisibility(View.GONE);
		}

		// This layout never shows the second nickname or the reply marker, so both are hidden on
		// every bind.
		holder.nickname2View.setVisibility(View.GONE);
		holder.replyView.setVisibility(View.GONE);

		holder.deleteButton.setVisibility(View.VISIBLE);
		// The row position is stored as a boxed Integer. The external listener can then tell which
		// notification's delete was pressed.
		holder.deleteButton.setTag(position);
		holder.deleteButton.setOnClickListener(itemClickListener);

		holder.avatarView.setTag(position);
		// The tag pairs with the cast in onClick, which turns it back into an index into
		// notifications.
		holder.avatarView.setOnClickListener(this);

		holder.timeView.setText(ContentUtils.formatTimeAgo(msg.getTimestamp()));

		// Set on every bind in both branches, so a reused row can't keep another notification's
		// unread state.
		if (msg.isUnread()) {
			holder.unreadView.setVisibility(View.VISIBLE);
		} else {
			holder.unreadView.setVisibility(View.GONE);
		}

		// The photo request is kept in photoRequest, so at the end imageRequest
		// holds only the avatar load.
		holder.imageRequest = ImageManager.load(msg.getAvatarUrl(), ImageManager.createImageListener(holder.avatarView,
				context.getResources().getDrawable(R.drawable.ic_default_user),
				context.getResources().getDrawable(R.drawable.ic_default_user), 30, true));

		return view;
	}

	/**
	 * The holder is created once per inflated view and kept in the tag. This is also why the
	 * voice-bar listener is attached only once.
	 */
	private NotificationViewHolder getViewHolder(View view) {
		NotificationViewHolder holder = (NotificationViewHolder) view.getTag();
		if (holder == null) {
			holder = new NotificationViewHolder(view);
			view.setTag(holder);
		}
		return holder;
	}

	class NotificationViewHolder {
		TextView nicknameView;
		TextView nickname2View;
		TextView replyView;
		CircleImageView avatarView;
		TextView schoolView;
		TextView timeView;
		TextView contentView;
		TextView postTextView;
		ImageContainer imageRequest;
		ImageContainer photoRequest;
		ImageView albumImage;
		LinearLayout albumLayout;
		TextView deleteButton;
		View unreadView;
		LinearLayout voiceLayout;
		PlayButton voiceButton;
		TextView voiceLengthView;

		public NotificationViewHolder(View convertView) {
			nicknameView = (TextView) convertView.findViewById(R.id.comment_item_nickname1);
			nickname2View = (TextView) convertView.findViewById(R.id.comment_item_nickname2);
			replyView = (TextView) convertView.findViewById(R.id.comment_item_reply);
			avatarView = (CircleImageView) convertView.findViewById(R.id.comment_item_avatar);
			schoolView = (TextView) convertView.findViewById(R.id.comment_item_school);
			timeView = (TextView) convertView.findViewById(R.id.comment_item_time);
			contentView = (TextView) convertView.findViewById(R.id.comment_item_content);
			postTextView = (TextView) convertView.findViewById(R.id.tui_song_item_content);
			albumImage = (ImageView) convertView.findViewById(R.id.album_image);
			albumLayout = (LinearLayout) convertView.findViewById(R.id.album_image_layout);
			// ButterKnife.findById infers the target type from the assignment, so no cast is
			// written.
			deleteButton = ButterKnife.findById(convertView, R.id.comment_item_delete);
			unreadView = ButterKnife.findById(convertView, R.id.tuisong_item_unread);

			voiceLayout = (LinearLayout) convertView.findViewById(R.id.voice_play_layout);
			voiceButton = (PlayButton) voiceLayout.findViewById(R.id.voice_icon);
			voiceButton.setIsNewPost(true);
			voiceLengthView = (TextView) voiceLayout.findViewById(R.id.voice_length);
			// The PlayButton gets its path on each bind, so this one listener always plays the
			// notification currently in the row.
			voiceLayout.setOnClickListener(new VoicePlayClickListener(this, NotificationAdapter.this));
		}
	}

	/**
	 * Must be called before the list is shown for every delete button to get it.
	 */
	public void setItemClickListener(View.OnClickListener l) {
		itemClickListener = l;
	}

	@Override
	public void onClick(View v) {
		// Only the avatar id is handled, and clicks from any other view fall through with no
		// effect.
		int id = v.getId();
		switch (id) {
		case R.id.comment_item_avatar:
			// 跳转到评论者个人信息界面
			Intent intent = new Intent(context, MainPageActivity.class);
			// The index is read from the list at click time, so it refers to whatever entry holds
			// that position when the tap happens.
			final int position = (Integer) v.getTag();
			FeelingNotification data = notifications.get(position);
			intent.putExtra("id", data.getAuthorId());
			intent.putExtra("nickname", data.getNickName());
			intent.putExtra("avatar", data.getAvatarUrl());
			intent.putExtra("gender", data.isGender());
			context.startActivity(intent);
			break;
		}
	}
}
