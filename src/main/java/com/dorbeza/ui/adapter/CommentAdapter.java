/*
 * List adapter for comments. For each row it parses the comment's contentJson with fastjson into a
 * ContentJson and shows its text. If a media entry of type -3 is present, it shows a voice bar
 * instead, wired to the shared AudioPlayer. It also fills in the author's nickname coloured by
 * gender, an optional reply-to nickname, the school and grade title, the relative time and the
 * avatar. Holders live in view tags. A pending avatar load is cancelled before a reused row is
 * rebound. Avatar clicks go to CommentAvatarClickListener, and clicks on the voice bar go to
 * CommentVoicePlayClickListener.
 */
package com.dorbeza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.chat.AudioPlayer;
import com.dorbeza.chat.PlayButton;
import com.dorbeza.model.ContentJson;
import com.dorbeza.model.FeelingComment;
import com.dorbeza.model.UserMedia;
import com.dorbeza.net.ImageManager;
import com.dorbeza.provider.ContentUtils;
import com.dorbeza.widget.CircleImageView;

import java.util.List;

/**
 * 评论数据适配器
 */
public class CommentAdapter extends BaseAdapter {
	private List<FeelingComment> comments;
	/**
	 * Package-private so CommentAvatarClickListener can start activities with it.
	 */
	Context context;
	/**
	 * The same player is handed to every row's PlayButton.
	 */
	private AudioPlayer audioHelper;

	public CommentAdapter(Context context, List<FeelingComment> comments, AudioPlayer player) {
		this.comments = comments;
		this.context = context;
		this.audioHelper = player;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public FeelingComment getComment(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
		}

		final CommentViewHolder holder = getViewHolder(view);
		// 取消接下来就要复用的holder做的请求
		if (holder.imageRequest != null) {
			holder.imageRequest.cancelRequest();
		}

		// Item的主体内容
		FeelingComment msg = getComment(position);
		// The voice bar is hidden first, so a reused row never keeps the previous comment's bar.
		// Only a type -3 entry below shows it again.
		holder.voiceLayout.setVisibility(View.GONE);

		ContentJson contentJson = JSON.parseObject(msg.getContentJson(), ContentJson.class);
		holder.contentView.setText(contentJson.getContent());
		holder.contentView.setVisibility(View.VISIBLE);

		// 获取附件数据
		if (contentJson.getObject() != null) {
			// Every entry is visited, and entries of other types are ignored. If there are several
			// -3 entries, the last one decides the path and the length.
			for (UserMedia voice : contentJson.getObject()) {

				switch (voice.getType()) {
				case -3:
					double length = voice.getDuration();
					holder.voiceButton.setAudioHelper(audioHelper);
					holder.voiceButton.setPath(voice.getContent());
					// The label truncates the duration, so 4.7 seconds shows as 4". The tag keeps
					// the unrounded double.
					holder.voiceLengthView.setText((int) length + "\"");
					holder.voiceLengthView.setTag(length);

					// The width grows by 30 pixels per whole second up to 10 seconds, on a base of
					// 50. So 4.7 s gives 4*30+50 = 170, and 25 s is capped at 10*30+50 = 350.
					int len = (length > 10) ? 10 : (int) length;
					holder.voiceLengthView.setWidth((int) (len * 30) + 50);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					holder.voiceLayout.setLayoutParams(lp);
					holder.voiceLayout.setVisibility(View.VISIBLE);

					// A comment with a voice entry shows only the voice bar, even if it also has
					// text.
					holder.contentView.setVisibility(View.GONE);
					break;
				}
			}
		} else {
			holder.contentView.setVisibility(View.VISIBLE);
		}

		// A true gender flag uses male_text; anything else uses female_text.
		if (msg.isGender()) {
			holder.nicknameView.setTextColor(context.getResources().getColor(R.color.male_text));
		} else {
			holder.nicknameView.setTextColor(context.getResources().getColor(R.color.female_text));
		}

		holder.nicknameView.setText(msg.getAuthorName());

		// Both reply views are shown only when a reply-to name is present. Otherwise both are
		// hidden, so a reused row drops the previous comment's reply target.
		if (msg.getReplyToName() != null) {
			holder.replyView.setVisibility(View.VISIBLE);
			holder.replyNicknameView.setVisibility(View.VISIBLE);
			holder.replyNicknameView.setText(msg.getReplyToName());

			if (msg.isReplyToGender()) {
				holder.replyNicknameView.setTextColor(context.getResources().getColor(R.color.male_text));
			} else {
				holder.replyNicknameView.setTextColor(context.getResources().getColor(R.color.female_text));
			}
		} else {
			holder.replyView.setVisibility(View.GONE);
			holder.replyNicknameView.setVisibility(View.GONE);
		}
		// 现在填入学校和年级抬头
		holder.schoolView.setText(msg.getSchool() + "的" + msg.getGradeTitle());
		
		holder.timeView.setText(ContentUtils.formatTimeAgo(msg.getTime()));

		boolean isMale = msg.isGender();
		// Needs a logged-in AVUser. The current user's own comments load the avatar through the
		// five-argument createImageListener, and other authors go through the three-argument form.
		if (msg.getAuthorId().equals(AVUser.getCurrentUser().getObjectId())) {
			holder.imageRequest = ImageManager.load(
					msg.getAvatar(),
					ImageManager.createImageListener(holder.avatarView, context.getResources().getDrawable(
							R.drawable.ic_default_user), context.getResources().getDrawable(R.drawable.ic_default_user), 30,
							true));
		} else {
			holder.imageRequest = ImageManager.load(
					msg.getAvatar(),
					ImageManager.createImageListener(holder.avatarView, context.getResources().getDrawable(
							R.drawable.ic_default_user), context.getResources().getDrawable(R.drawable.ic_default_user)));
		}

		// A new listener is set on every bind, capturing this row's comment, so a tap always
		// targets the comment currently shown in the row.
		holder.avatarView.setOnClickListener(new CommentAvatarClickListener(this, msg, isMale));
		return view;
	}

	/**
	 * Builds the holder only the first time a view is seen and keeps it in the tag after that.
	 * This means the voice-bar listener below is attached once per inflated view.
	 */
	private CommentViewHolder getViewHolder(View view) {
		CommentViewHolder holder = (CommentViewHolder) view.getTag();
		if (holder == null) {
			holder = new CommentViewHolder(view);
			view.setTag(holder);
		}
		return holder;
	}

	class CommentViewHolder {
		TextView nicknameView;
		TextView replyNicknameView;
		CircleImageView avatarView;
		TextView schoolView;
		TextView timeView;
		TextView contentView;
		TextView replyView;
		ImageContainer imageRequest;
		LinearLayout voiceLayout;
		PlayButton voiceButton;
		TextView voiceLengthView;

		public CommentViewHolder(View convertView) {
			nicknameView = (TextView) convertView.findViewById(R.id.comment_item_nickname1);
			replyNicknameView = (TextView) convertView.findViewById(R.id.comment_item_nickname2);
			avatarView = (CircleImageView) convertView.findViewById(R.id.comment_item_avatar);
			schoolView = (TextView) convertView.findViewById(R.id.comment_item_school);
			timeView = (TextView) convertView.findViewById(R.id.comment_item_time);
			contentView = (TextView) convertView.findViewById(R.id.comment_item_content);
			replyView = (TextView) convertView.findViewById(R.id.comment_item_reply);

			// 定位语音条
			voiceLayout = (LinearLayout) convertView.findViewById(R.id.voice_play_layout);
			voiceButton = (PlayButton) voiceLayout.findViewById(R.id.voice_icon);
			voiceButton.setIsNewPost(true);
			voiceLengthView = (TextView) voiceLayout.findViewById(R.id.voice_length);
			// Attached once per holder. The path it plays comes from setPath on each bind, so it
			// follows whichever comment the row currently shows.
			voiceLayout.setOnClickListener(new CommentVoicePlayClickListener(this, CommentAdapter.this));
		}
	}
}
