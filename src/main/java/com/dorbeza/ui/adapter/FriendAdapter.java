/*
 * Lists chat partners, one row each, with nickname, distance, an intimacy value and an avatar
 * whose border shows conversation progress. getView reuses rows through a holder stored in the
 * view tag and cancels any avatar load still pending for a recycled row. It then fills the row
 * from the ChatComplex at that position. setData swaps in a whole new list and redraws, and a null
 * list shows no rows.
 */
package com.dorbeza.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.dorbeza.R;
import com.dorbeza.model.ChatComplex;
import com.dorbeza.net.ImageManager;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends BaseAdapter {
    private List<ChatComplex> friends = new ArrayList<ChatComplex>();
    private Context context;
    /**
     * Comes from the caller, and in getView it only chooses between drawables.
     */
    private boolean showAvatar = true;
    private FeelingDao provider;
    public FriendAdapter(Context context, List<ChatComplex> friends, boolean showAvatar) {
        this.friends = friends;
        this.showAvatar = showAvatar;
        this.context = context;
    }

    /**
     * The list is kept by reference, so later changes to it appear only after another
     * notifyDataSetChanged.
     */
    public void setData(List<ChatComplex> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getChatComplex(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given; a reused view already carries its holder
        // in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_item, parent, false);
        }
        FriendViewHolder viewHolder = getViewHolder(convertView);
        ChatComplex friend = getChatComplex(position);
        // A recycled row may still have a request running for the previous friend's avatar.
        // Cancelling it keeps that image from landing in this row.
        if (viewHolder.avatarLoader != null) {
            viewHolder.avatarLoader.cancelRequest();
        }
        provider = new FeelingDao(context);
        // The label is the fixed text followed by the conversation's feeling value; a value of 42
        // gives "亲密值42".
        viewHolder.value.setText("亲密值" + friend.getFeelingConv().getConvsFeeling());
        // A user must be logged in, because the object id is read from the current user without a
        // null check.
        AVUser avUser = AVUser.getCurrentUser();
        viewHolder.name.setText(friend.getFeelingUser().getNickname());
        provider.getConv(avUser.getObjectId(), friend.getFeelingUser().getUserId());
        viewHolder.location.setText(friend.getFeelingUser().getDistance());

        // The border progress comes from the conversation record, not from the user record.
        viewHolder.avatar.setBorderFrontProgress(friend.getFeelingConv().getConvsProgress());
        // Only a non-empty URL starts a network load. Otherwise the default drawable is set at
        // once, which also replaces any image left in a recycled row.
        if (!TextUtils.isEmpty(friend.getFeelingUser().getAvatar())) {
            String url = friend.getFeelingUser().getAvatar();
            // The returned container is kept in the holder so the next reuse of this row can
            // cancel it. The conversation's blur value goes to the image listener along with the
            // two fallback drawables.
            viewHolder.avatarLoader = ImageManager.load(url, ImageManager.createImageListener(viewHolder.avatar, parent.getContext().getResources().getDrawable(friend.getFeelingUser().isGender() ? R.drawable.ic_default_user : R.drawable.ic_default_user), parent.getContext().getResources().getDrawable(showAvatar ? R.drawable.ic_default_user : R.drawable.ic_default_user),friend.getFeelingConv().getConvsGaussianBlur()));
            // The tag records which URL this avatar view was last asked to show.
            viewHolder.avatar.setTag(friend.getFeelingUser().getAvatar());
        } else {
            viewHolder.avatar.setImageResource(showAvatar ? R.drawable.ic_default_user : R.drawable.ic_default_user);
        }
        return convertView;
    }

    public ChatComplex getChatComplex(int position) {
        // Returns null for a null or empty list, or for a position at or past the end, instead of
        // throwing.
        return (friends == null || friends.size() == 0 || position >= friends.size()) ? null : friends.get(position);
    }
    private class FriendViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView location;
        TextView value;
        /**
         * Set only when a load starts; rows given the default drawable keep their earlier
         * container.
         */
        ImageContainer avatarLoader;

        public FriendViewHolder(View view) {
            avatar = (CircleImageView) view.findViewById(R.id.frinend_item_avatar);
            name = (TextView) view.findViewById(R.id.friend_item_name);
            location = (TextView) view.findViewById(R.id.friend_item_location);
            value = (TextView) view.findViewById(R.id.friend_item_value);
        }
    }

    /**
     * Creates the holder on a view's first use and stores it in the tag, so the findViewById
     * lookups run once per row view.
     */
    private FriendViewHolder getViewHolder(View convertView) {
        FriendViewHolder holder = (FriendViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new FriendViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }
}
