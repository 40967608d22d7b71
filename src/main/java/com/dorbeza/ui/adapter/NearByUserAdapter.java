/*
 * Lists nearby users. Each row shows school and grade, a time gap and distance, wrapping tag chips
 * and an avatar. Tags come from one string split on the "、" separator, and each becomes a TextView
 * with a colour pair picked at random on every bind, so chip colours change as rows scroll.
 * Avatars load through ImageManager; the pending request is kept in the holder and cancelled when
 * the row is bound again.
 */
package com.dorbeza.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbeza.R;
import com.dorbeza.net.ImageManager;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.StringUtils;
import com.dorbeza.model.FeelingNearByUser;
import com.dorbeza.widget.AutoLineLayout;
import com.dorbeza.widget.CircleImageView;

import java.util.List;

public class NearByUserAdapter extends BaseAdapter {
	private List<FeelingNearByUser> users;

	/**
	 * Chooses the placeholder avatar when a user has no avatar URL.
	 */
	private boolean compact;
	// first five entries are text colours, the last five the matching background drawables
	private int[] tagColors = { Integer.valueOf(0xFF5BC7F8), Integer.valueOf(0xFFF7CC4A), Integer.valueOf(0xFFF1943E),
			Integer.valueOf(0xFF6BD965), Integer.valueOf(0xFFFD725B), R.drawable.tag_bg_color1, R.drawable.tag_bg_color2, R.drawable.tag_bg_color3, R.drawable.tag_bg_color4,
			R.drawable.tag_bg_color5 };

	private class NearByViewHolder {
		CircleImageView avatar;
		TextView school;
		TextView distanceTime;
		AutoLineLayout tags;
		/**
		 * The pending avatar request for this row, cancelled on the next bind.
		 */
		com.android.volley.toolbox.ImageLoader.ImageContainer avatarTask;

		public NearByViewHolder(View convertView) {
			avatar = (CircleImageView) convertView.findViewById(R.id.home_item_avatar);
			school = (TextView) convertView.findViewById(R.id.home_item_school);
			distanceTime = (TextView) convertView.findViewById(R.id.home_item_distance_time);
			tags = (AutoLineLayout) convertView.findViewById(R.id.tags);
		}
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	public NearByUserAdapter(List<FeelingNearByUser> users, boolean compact) {
		this.users = users;
		this.compact = compact;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	public FeelingNearByUser getUser(int position) {
		return users == null ? null : (position > users.size() ? null : users.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.home_item, parent, false);

		} else {
			view = convertView;
		}
		NearByViewHolder holder = getHolder(view);

		final FeelingNearByUser user = getUser(position);
		if (holder.avatarTask != null) {
			holder.avatarTask.cancelRequest();
		}

		// Joins the school name and grade title with "的" between them.
		holder.school.setText(user.getUserSchoolName() + "的" + user.getUserGradeTitle());
		
		String userTimegap="";
		// The time gap is shown only when it is not empty and not the literal text "null", and it
		// gets a leading space. With gap "3h" and distance "1.2km" the result is " 3h 1.2km"; with
		// no gap it is " 1.2km".
		if(!StringUtils.isEmpty(user.getUserTimeGap())){
			if(!user.getUserTimeGap().equals("null"))
				userTimegap=" "+user.getUserTimeGap();
		}
		String distanceTime =userTimegap + " " + user.getUserDistance();
		holder.distanceTime.setText(distanceTime);
		String tags = user.getUserTags();
		// A string with no separator gives one tag, and an empty string gives a single empty tag.
		String[] tag = tags.split("、");

		final AutoLineLayout tag_layout = holder.tags;
		// Recycled rows still hold the previous user's chips, so they are removed before new ones
		// are added.
		tag_layout.removeAllViews();
		tag_layout.setChildViewWidthSpace(DialogUtil.dpToPx(5.0f));
		tag_layout.setChildHeightSpace(DialogUtil.dpToPx(5.0f));
		tag_layout.setChildHeight(DialogUtil.dpToPx(20.0f));
		tag_layout.setChildWidthRatio(16);

		for (int i = 0; i < tag.length; i++) {
			TextView textView = new TextView(tag_layout.getContext());
			// Math.random() is in [0,1), so times 5 and truncated it gives 0 to 4. For example
			// 0.73 gives 3, which picks text colour tagColors[3] and background tagColors[8].
			int random = (int) (Math.random() * 5);
			int tagColor = tagColors[random];
			int tagBg = tagColors[5 + random];

			textView.setTextColor(tagColor);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundResource(tagBg);
			textView.setVisibility(View.VISIBLE);

			textView.setText(tag[i]);
			tag_layout.addView(textView);
		}

		if (!TextUtils.isEmpty(user.getUserAvatarUrl())) {
			Drawable defaultAvatar = null;
			if (user.isUserGender()) {
				defaultAvatar = parent.getContext().getResources().getDrawable(R.drawable.ic_default_user);
			} else {
				defaultAvatar = parent.getContext().getResources().getDrawable(R.drawable.ic_default_user);
			}
			// The same drawable serves as both default and error image; the container is kept so
			// the next bind can cancel it.
			holder.avatarTask = ImageManager.load(user.getUserAvatarUrl(), ImageManager.createImageListener(holder.avatar, defaultAvatar, defaultAvatar));
		} else {
			holder.avatar.setImageResource(compact ? R.drawable.ic_default_user : R.drawable.ic_default_user);
		}

		return view;
	}

    private NearByViewHolder getHolder(View view) {
        NearByViewHolder holder = (NearByViewHolder) view.getTag();
        if (holder == null) {
            holder = new NearByViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }
}
