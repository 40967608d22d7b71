/*
 * Lists chat conversations. Each row shows the peer's avatar, nickname, a fixed label with the
 * conversation's feeling value, the last message text, a relative time and an unread badge. Most
 * row data comes from the ChatComplex entry, but the last message text is looked up through a
 * FeelingDao for the logged-in user and the peer. Avatars load over the network through
 * ImageManager, and each holder keeps its pending request so that a recycled row cancels it before
 * binding again. setChats swaps the list and redraws.
 */
package com.dorbeza.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.net.ImageManager;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.util.TimeUtil;
import com.dorbeza.model.ChatComplex;
import com.dorbeza.model.FeelingConv;
import com.dorbeza.widget.CircleImageView;
import com.dorbeza.widget.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private List<ChatComplex> chats = new ArrayList<ChatComplex>();
	private FeelingDao convProvider;
	/**
	 * Chooses between placeholder drawables in getView.
	 */
	private boolean flag = true;
	private Context context;

	@Override
	public Object getItem(int position) {
		return getChat(position);
	}

	public MessageAdapter(Context context, List<ChatComplex> chats, boolean criteria) {
		this.chats = chats;
		this.flag = criteria;
		this.context = context;
	}

	/**
	 * Keeps the list by reference and triggers a redraw; a null list shows as empty through
	 * getCount.
	 */
	public void setChats(List<ChatComplex> chats) {
		this.chats = chats;
		this.notifyDataSetChanged();
	}

	private class MessageViewHolder {
		CircleImageView avatar;
		TextView name;
		TextView feeling;
		EmojiTextView content;
		TextView date;
		TextView unread;
		/**
		 * The pending avatar request for this row, kept so the next bind can cancel it.
		 */
		com.android.volley.toolbox.ImageLoader.ImageContainer avatarTask;

		public MessageViewHolder(View convertView) {
			avatar = (CircleImageView) convertView.findViewById(R.id.message_item_avatar);
			name = (TextView) convertView.findViewById(R.id.message_item_name);
			content = (EmojiTextView) convertView.findViewById(R.id.message_item_content);
			date = (TextView) convertView.findViewById(R.id.message_item_date);
			unread = (TextView) convertView.findViewById(R.id.message_item_unread);
			feeling = (TextView) convertView.findViewById(R.id.message_item_feeling);
		}
	}

	@Override
	public int getCount() {
		return chats == null ? 0 : chats.size();
	}

	public ChatComplex getChat(int position) {
		return chats.get(position);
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
			view = inflater.inflate(R.layout.message_item, parent, false);

		} else {
			view = convertView;
		}
		// The holder is made lazily and stored as the tag, so new and recycled views both pass
		// through getHolder.
		MessageViewHolder holder = getHolder(view);

		final ChatComplex chat = getChat(position);
		// Cancelling first stops a slow response for the previous chat from overwriting this row's
		// avatar.
		if (holder.avatarTask != null) {
			holder.avatarTask.cancelRequest();
		}

		// A new FeelingDao is built on each bind and is queried only when a user is logged in.
		convProvider = new FeelingDao(context);
		holder.feeling.setText("亲密值"+chat.getFeelingConv().getConvsFeeling());
		AVUser loginUser = AVUser.getCurrentUser();
		FeelingConv feelingConv = null;
		String userName = chat.getFeelingUser().getNickname();
		holder.name.setText(userName);
			// With no logged-in user feelingConv stays null and the content is cleared. Every
			// branch sets the text, so a recycled row never keeps old content.
			if (loginUser != null) {
				feelingConv = convProvider.getConv(loginUser.getObjectId(), chat.getFeelingUser().getUserId());
			}
			if (feelingConv!=null) {
				holder.content.setText(""+feelingConv.getConvsLastMessageContent());
			}else {
				holder.content.setText("");
			}
		int unread = chat.getFeelingConv().getConvsUnreadNum();
		String unReadNum="";
		// Badge rules: 0 or less hides it, 1 to 99 shows the number, and more than 99 shows "...";
		// for example 150 shows "...".
		if (unread > 0) {
			if (unread > 99) {
				unReadNum = "...";
			} else {
				unReadNum = unread + "";
			}
			holder.unread.setText(unReadNum);
			holder.unread.setVisibility(View.VISIBLE);
		} else {
			holder.unread.setVisibility(View.GONE);
		}
		String date = "";
		// A timestamp of 0 or less counts as no last message, so the date is cleared instead of
		// formatted.
		if (chat.getFeelingConv().getConvsLastMessageAt()>0) {
		date = TimeUtil.formatRelativeTime(parent.getContext(), chat.getFeelingConv().getConvsLastMessageAt());
		holder.date.setText(date);
		}else{
			holder.date.setText("");
		}
		
		// The avatar's border shows the conversation's progress value.
		holder.avatar.setBorderFrontProgress(chat.getFeelingConv().getConvsProgress());

		// With a null or empty avatar URL only the placeholder is set and no request is started.
		if (!TextUtils.isEmpty(chat.getFeelingUser().getAvatar())) {
			String url = chat.getFeelingUser().getAvatar();
			
			Drawable bitmapDrawable = parent.getContext().getResources().getDrawable(chat.getFeelingUser().isGender() ? R.drawable.ic_default_user  : R.drawable.ic_default_user);
			// The listener gets a default drawable, an error drawable and the conversation's blur
			// setting; the returned container is kept for cancelling.
			holder.avatarTask = ImageManager.load(url, ImageManager.createImageListener(holder.avatar, bitmapDrawable, parent.getContext().getResources()
					.getDrawable(flag ? R.drawable.ic_default_user : R.drawable.ic_default_user), chat.getFeelingConv().getConvsGaussianBlur()));
			holder.avatar.setTag(chat.getFeelingUser().getAvatar());
		} else {
			holder.avatar.setImageResource(flag ? R.drawable.ic_default_user : R.drawable.ic_default_user);
		}
		return view;
	}

    /**
     * Reads the holder from the view's tag, or builds one and stores it there on first use.
     */
    private MessageViewHolder getHolder(View view) {
        MessageViewHolder holder = (MessageViewHolder) view.getTag();
        if (holder == null) {
            holder = new MessageViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }
}
