/*
 * Turns each row of a chat cursor into a FeelingChat and shows it in a list. The view type comes
 * from the chat's sender type, and newView uses it to inflate a left, system or right bubble
 * layout. bindView then fills that layout either with the message text or with an image loaded
 * through Universal Image Loader. getChat moves the shared cursor, so any call that reads a chat
 * changes the cursor's position.
 */
package com.dorbeza.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbeza.R;
import com.dorbeza.model.FeelingChat;
import com.dorbeza.widget.EmojiTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChatAdapter extends CursorAdapter {

    /**
     * Display options handed to ImageLoader for image messages.
     */
    DisplayImageOptions imageOptions;

    @Override
    public Object getItem(int position) {
        return getChat(position);
    }

    /**
     * Moves mCursor itself to the row before reading it, so whatever reads the cursor next sees
     * this row.
     */
    public FeelingChat getChat(int position) {
        mCursor.moveToPosition(position);
        return FeelingChat.genFeelingChatFromCursor(mCursor);
    }

    @Override
    public int getViewTypeCount() {
        // The ListView needs each getItemViewType result to lie from 0 up to this count minus one,
        // so every sender type's getType value must fall in that range.
        return FeelingChat.ChatSenderType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        FeelingChat chat = getChat(position);
        return chat.getSenderType().getType();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // getItemViewType moves mCursor to the row being inflated, then the number is mapped back
        // through values(), so getType must equal the enum's index.
        int senderType = getItemViewType(cursor.getPosition());
        FeelingChat.ChatSenderType type = FeelingChat.ChatSenderType.values()[senderType];
        View view;
        // OTHER uses the left-hand layout and SYSTEM the system layout; every other sender type
        // falls to the right-hand layout.
        switch (type) {
            case OTHER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_left, parent, false);
                break;
            case SYSTEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_system, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_right, parent, false);
                break;
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ChatViewHolder holder = getHolder(view);

        // CursorAdapter moves mCursor to this row before calling bindView, so it points at the
        // same row as the cursor argument.
        FeelingChat chat = FeelingChat.genFeelingChatFromCursor(mCursor);
        // Only TEXT and IMAGE are handled; any other chat type leaves whatever the recycled view
        // last showed.
        if (chat.getChatType() == FeelingChat.ChatType.TEXT) {
            holder.imageView.setVisibility(View.GONE);
            holder.bodyView.setText(chat.getChatContent());
            holder.bodyView.setVisibility(View.VISIBLE);
        } else if (chat.getChatType() == FeelingChat.ChatType.IMAGE) {
            holder.bodyView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            // An empty image URL cancels any load still pending for this recycled ImageView and
            // clears it, so an older picture cannot appear in this row.
            if (!TextUtils.isEmpty(chat.getChatContent())) {
                ImageLoader.getInstance().displayImage(chat.getChatContent(), holder.imageView, imageOptions);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
                holder.imageView.setImageDrawable(null);
            }
        }
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated view.
     */
    private class ChatViewHolder {
        TextView timeView;
        EmojiTextView bodyView;
        ImageView imageView;

        public ChatViewHolder(View view) {
            timeView = (TextView)view.findViewById(R.id.chat_item_time);
            bodyView = (EmojiTextView)view.findViewById(R.id.chat_item_body);
            imageView = (ImageView)view.findViewById(R.id.chat_item_image);
        }
    }

    /**
     * Stores the holder in the view's tag on first use and reads it back when the view is
     * recycled.
     */
    private ChatViewHolder getHolder(View v) {
        ChatViewHolder holder = (ChatViewHolder) v.getTag();
        if (holder == null) {
            holder = new ChatViewHolder(v);
            v.setTag(holder);
        }
        return holder;
    }

    /**
     * Starts with no context and no cursor, so the list shows nothing until a cursor is supplied
     * through CursorAdapter's changeCursor or swapCursor.
     */
    protected ChatAdapter() {
        super(null, null);
    }

}
