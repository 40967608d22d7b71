/*
 * Backs an emoji grid with one cell per emoji plus one final delete cell. getView reuses inflated
 * cells through a holder kept in the view tag, and by position shows either the emoji text or the
 * delete icon. getEmoji and getItem return null for that final cell, so callers can tell it apart
 * from an emoji.
 */
package com.dorbeza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorbeza.R;
import com.dorbeza.a.Emoji;
import com.dorbeza.widget.EmojiTextView;

public class EmojiAdapter extends BaseAdapter {
	private Emoji[] emojis;

	public EmojiAdapter(Emoji[] emojis) {
		this.emojis = emojis;
	}

	@Override
	public int getCount() {
		// The extra slot is the delete cell: with 20 emojis the count is 21, and position 20 shows
		// the delete icon.
		return emojis.length + 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return getEmoji(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EmojiViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoji_item, parent, false);
			holder = new EmojiViewHolder();
			holder.emojiText = (EmojiTextView) convertView.findViewById(R.id.emoji_icon);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.emoji_del);
			// Set only at inflation, because recycled cells keep their holder and this setting.
			holder.emojiText.setUseSystemDefault(false);
			convertView.setTag(holder);
		} else {
			holder = (EmojiViewHolder) convertView.getTag();
		}
		// Both views are set on every call, because a recycled cell may have last shown the other
		// kind.
		if (position < emojis.length) {
			Emoji emoji = getEmoji(position);
			holder.emojiText.setText(emoji.getText());
			holder.emojiText.setVisibility(View.VISIBLE);
			holder.deleteIcon.setVisibility(View.GONE);
		} else {
			holder.emojiText.setVisibility(View.GONE);
			holder.deleteIcon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public Emoji getEmoji(int position) {
		// Null marks the delete cell, so callers of getItem or getEmoji must check for it.
		return position < emojis.length ? emojis[position] : null;
	}

	class EmojiViewHolder {

		EmojiTextView emojiText;
		ImageView deleteIcon;
	}

}
