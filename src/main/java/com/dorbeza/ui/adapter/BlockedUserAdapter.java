/*
 * List adapter for blocked users. For each row it looks up the blocked target's stored profile in
 * FeelingDao, using the current user's id and the target's id. It then shows the profile's avatar
 * and nickname, and the time of the block formatted by TimeUtil. Each inflated view keeps its
 * holder in the view tag. Any avatar request still pending on a reused holder is cancelled before
 * the row is rebound, so an old image cannot land on the new row.
 */
package com.dorbeza.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.model.FeelingBlockedUser;
import com.dorbeza.model.FeelingUser;
import com.dorbeza.net.ImageManager;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.util.TimeUtil;
import com.dorbeza.widget.CircleImageView;

import java.util.List;

public class BlockedUserAdapter extends BaseAdapter {
	private List<FeelingBlockedUser> blockedUsers;
	private Context context;
	private boolean placeholderEnabled;
	/**
	 * Reassigned on every getView call, so it always holds the DAO made for the most recent row.
	 */
	private FeelingDao provider;

	public BlockedUserAdapter(Context context, List<FeelingBlockedUser> users) {
		blockedUsers = users;
		this.context = context;
	}

	@Override
	public int getCount() {
		return blockedUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return getBlockedUser(position);
	}

	public FeelingBlockedUser getBlockedUser(int position) {
		return blockedUsers.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new FeelingDao is built for each row that is bound.
		provider = new FeelingDao(context);
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blocked_user_item, parent, false);
		}

		final BlockedUserViewHolder holder = getViewHolder(view);
		// 取消接下来就要复用的holder做的请求
		if (holder.imageRequest != null) {
			holder.imageRequest.cancelRequest();
		}

		FeelingBlockedUser data = getBlockedUser(position);
		// There must be a logged-in AVUser, and a stored profile must exist for the target,
		// because info is dereferenced without a check.
		FeelingUser info = provider.getUser(AVUser.getCurrentUser().getObjectId(), data.getBlockedTarget());
		// 设置头像
		String avatarUrl = info.getAvatar();
		// Rows with an empty or null avatar URL skip the network load and set the default image
		// directly. This keeps a reused row from showing the previous user's avatar.
		if (!TextUtils.isEmpty(avatarUrl)) {
			holder.imageRequest = ImageManager.load(avatarUrl, ImageManager.createImageListener(holder.avatarView, parent.getContext().getResources()
							.getDrawable(placeholderEnabled ? R.drawable.ic_default_user : R.drawable.ic_default_user), parent
							.getContext().getResources().getDrawable(placeholderEnabled ? R.drawable.ic_default_user : R.drawable.ic_default_user), 30));
		} else {
			holder.avatarView.setImageResource(placeholderEnabled ? R.drawable.ic_default_user : R.drawable.ic_default_user);
		}

		holder.nameView.setText(info.getNickname());
		// The timestamp is prefixed with a fixed label and formatted against this adapter's
		// context.
		holder.dateView.setText("拉黑时间 " + TimeUtil.formatTimestamp(context, data.getTimestamp()));

		return view;
	}

	/**
	 * The first call on a freshly inflated view builds the holder and stores it in the tag. Later
	 * calls on the same recycled view return that holder without any view lookups.
	 */
	private BlockedUserViewHolder getViewHolder(View view) {
		BlockedUserViewHolder holder = (BlockedUserViewHolder) view.getTag();
		if (holder == null) {
			holder = new BlockedUserViewHolder(view);
			view.setTag(holder);
		}
		return holder;
	}

	private class BlockedUserViewHolder {
		/**
		 * Kept so the next bind of this holder can cancel a load that hasn't finished.
		 */
		ImageContainer imageRequest;
		TextView nameView;
		CircleImageView avatarView;
		TextView dateView;

		public BlockedUserViewHolder(View convertView) {
			nameView = (TextView) convertView.findViewById(R.id.blocked_user_item_name);
			avatarView = (CircleImageView) convertView.findViewById(R.id.blocked_user_item_avatar);
			dateView = (TextView) convertView.findViewById(R.id.blocked_user_item_date);
		}
	}
}
