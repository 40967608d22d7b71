/*
 * Shows nearby community posts in a ListView, with an optional header row before them that names a
 * topic's creator. The constructor removes posts by users the current user has blocked. getPost
 * maps list positions to post indexes past that header. getView binds each row through a
 * tag-cached ViewHolder and attaches small listener classes that hold this adapter and the post.
 * Those listeners call back into showDeleteDialog and startChat. mode chooses whether a row shows
 * a sticker badge (1) or a relative time (3).
 */
package com.dorbeza.ui.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVUser;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.chat.AudioPlayer;
import com.dorbeza.chat.ChatManager;
import com.dorbeza.chat.PlayButton;
import com.dorbeza.model.ContentJson;
import com.dorbeza.model.FeelingBlockedUser;
import com.dorbeza.model.FeelingNearByPost;
import com.dorbeza.model.UserMedia;
import com.dorbeza.net.ImageManager;
import com.dorbeza.provider.ContentUtils;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.ui.BaseActivity;
import com.dorbeza.ui.ChatActivity;
import com.dorbeza.widget.CircleImageView;
import com.dorbeza.widget.MyGridView;
import com.dorbeza.widget.UserLinkSpan;
import com.android.volley.toolbox.ImageLoader.ImageContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CommunityAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy; the constructor removes blocked users' posts from it
     * in place.
     */
    List<FeelingNearByPost> posts;
    Context context;
    String currentUserId;
    /**
     * Number of header rows before the posts: 0 until setTopicInfo sets it to 1.
     */
    int topicCount;
    BaseActivity activity;
    FeelingApplication app;

    private FeelingDao provider;
    private LayoutInflater inflater;
    private final Pattern topicPattern = Pattern.compile("(#[^#]+#)");
    private HashMap<String, Object> topicInfo;
    private boolean hasTopic;
    /**
     * 1 shows the sticker badge and 3 shows the post time; other values show neither in a fresh
     * row.
     */
    private int mode;
    private AudioPlayer audioHelper;

    /**
     * The annotated fields are filled by the CommunityAdapter$ViewHolder$$ViewBinder, while the
     * voice views are looked up by hand in the constructor.
     */
    static class ViewHolder {
        @Bind(R.id.community_item_avatar)
        CircleImageView avatarView;
        @Bind(R.id.community_item_nickname)
        TextView nicknameView;
        @Bind(R.id.community_item_school)
        TextView schoolView;
        @Bind(R.id.community_item_same)
        ImageView sameView;
        @Bind(R.id.community_item_time)
        TextView timeView;
        @Bind(R.id.community_item_content)
        TextView contentView;
        @Bind(R.id.community_item_photo)
        MyGridView photoView;
        @Bind(R.id.community_item_delete)
        TextView deleteView;
        @Bind(R.id.community_item_comment_text)
        TextView commentView;
        @Bind(R.id.community_item_comment)
        LinearLayout btnCommentView;
        @Bind(R.id.community_item_zan_icon)
        ImageView zanImageView;
        @Bind(R.id.community_item_zan_text)
        TextView zanView;
        @Bind(R.id.community_item_layout)
        ViewGroup itemLayout;
        @Bind(R.id.community_item_send_message)
        LinearLayout btnSendMessage;
        @Bind(R.id.community_item_zan)
        LinearLayout btnZan;

        LinearLayout voicePlayLayout;
        PlayButton voicePlayButton;
        TextView voiceLengthView;

        /**
         * Pending avatar request for this row, kept so it can be cancelled when the view is
         * recycled for another post.
         */
        ImageContainer imageRequest;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            voicePlayLayout = (LinearLayout)view.findViewById(R.id.voice_play_layout);
            // The button and the length text are searched inside voicePlayLayout, so both must be
            // its descendants in the row layout.
            voicePlayButton = (PlayButton) voicePlayLayout.findViewById(R.id.voice_icon);
            voicePlayButton.setIsNewPost(true);
            voiceLengthView = (TextView)voicePlayLayout.findViewById(R.id.voice_length);
            // A tap anywhere on the voice strip goes to a ForwardClickListener, which receives
            // this holder.
            voicePlayLayout.setOnClickListener(new ForwardClickListener(this));
        }
    }

    public CommunityAdapter(Context context, AudioPlayer helper, List<FeelingNearByPost> posts, int mode) {
        this.posts = posts;
        this.context = context;
        this.audioHelper = helper;
        activity = ((BaseActivity)context);
        provider = new FeelingDao(context);
        // Needs a logged-in AVUser; its id both selects the blocked list and marks which posts the
        // user may delete.
        currentUserId = AVUser.getCurrentUser().getObjectId();
        List<FeelingBlockedUser> blockedUsers = provider.listBlockedUsers(currentUserId);
        // Each blocked user is checked against every post, so the work grows with blocked users
        // times posts.
        for (int i = 0; i < blockedUsers.size(); i++) {
            for (int j = 0; j < this.posts.size(); j++) {
                String postUserId = this.posts.get(j).getPostUserId();
                if (postUserId.equals(blockedUsers.get(i).getBlockedTarget())) {
                    this.posts.remove(j);
                    // Steps back after a removal so the post shifted into index j is also checked;
                    // for example, if posts 2 and 3 share a blocked author, removing 2 moves 3 to
                    // index 2, which is then tested again.
                    j--;
                }
            }
        }
        inflater = ((BaseActivity)context).getLayoutInflater();
        currentUserId = AVUser.getCurrentUser().getObjectId();
        this.mode = mode;
    }

    /**
     * Turns on the header row; topicCount 1 adds one to getCount and shifts every post down by one
     * position.
     */
    public void setTopicInfo(HashMap<String, Object> info) {
        this.hasTopic = true;
        this.topicCount = 1;
        this.topicInfo = info;
    }

    @Override
    public int getCount() {
        return posts.size() + topicCount;
    }

    @Override
    public Object getItem(int position) {
        return getPost(position);
    }

    public FeelingNearByPost getPost(int position) {
        // Skips the header rows: with topicCount 1, position 3 reads posts index 2; with no
        // header, position and index match. Position 0 with a header also maps to index 0.
        return posts.get(topicCount > 0 && position > topicCount - 1 ? position - topicCount : position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id is not stable once posts are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        // The header row is shown only when setTopicInfo has been called, and only at position 0.
        if (hasTopic && position == 0) {
            //topic creator
            if (convertView == null || convertView.getId() != R.id.topic_creator_layout)  {
                view = inflater.inflate(R.layout.view_topic_creator, parent, false);
            } else {
                view = convertView;
            }
            TextView topicCreator = (TextView) view.findViewById(R.id.topic_creator_name);
            // topicInfo must hold an "author" map with "nickname" and "objectId"; if either key is
            // missing, toString throws.
            HashMap<String, Object> authorMap = (HashMap<String, Object>) topicInfo.get("author");
            String authorNickname = authorMap.get("nickname").toString();
            String authorObjectId = authorMap.get("objectId").toString();
            // A missing or non-"true" gender value counts as false.
            boolean authorGender = authorMap.get("gender") != null && Boolean.parseBoolean(authorMap.get("gender").toString());
            // Takes the first ten characters of createdAt and turns its dashes into dots, so a
            // yyyy-MM-dd prefix reads yyyy.MM.dd.
            String displayText = authorNickname
                    + "于" + topicInfo.get("createdAt").toString().substring(0, 10).replace("-", ".")
                    + "创建了该话题";
            SpannableString ss = new SpannableString(displayText);
            UserLinkSpan profileLink = new UserLinkSpan(authorObjectId, authorNickname, authorGender);
            // Only the nickname at the start of the text is clickable and opens that user's
            // profile.
            ss.setSpan(profileLink, 0, authorNickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            topicCreator.setText(ss);
            // Without LinkMovementMethod the TextView would ignore taps on the UserLinkSpan.
            topicCreator.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            //post
            if (convertView == null || convertView.getId() != R.id.community_item) {
                view = inflater.inflate(R.layout.community_item, parent, false);
            } else {
                view = convertView;
            }
            holder = getViewHolder(view);
            app = (FeelingApplication) activity.getApplication();
            final FeelingNearByPost post;
            // If the application holds a post with the same id, that instance is shown instead of
            // the list entry, so changes kept on the application's copy appear in the list.
            if (app.getNearByPost() != null && app.getNearByPost().getPostId() != null && app.getNearByPost().getPostId().equals(getPost(position).getPostId())) {
                post = app.getNearByPost();
            } else {
                post = getPost(position);
            }

            // Cancels the avatar request from the view's previous post, so a late response cannot
            // put another user's avatar in this row.
            if (holder.imageRequest != null) {
                holder.imageRequest.cancelRequest();
            }
            // Sticker 1 and 2 pick the two badge icons and anything else hides the badge; outside
            // mode 1 the badge keeps its recycled state unless mode 3 hides it.
            if (mode == 1) {
                switch (post.getSticker()) {
                    case 1://同城
                        holder.sameView.setVisibility(View.VISIBLE);
                        holder.sameView.setImageResource(R.drawable.ic_nearby);
                        break;
                    case 2://同校
                        holder.sameView.setVisibility(View.VISIBLE);
                        holder.sameView.setImageResource(R.drawable.ic_same_school);
                        break;
                    case 0:
                    default:
                        holder.sameView.setVisibility(View.GONE);
                        break;
                }
            }

            if (mode == 3) {
                holder.timeView.setText(ContentUtils.formatTimeAgo(post.getPostCreateAt()));
                holder.timeView.setVisibility(View.VISIBLE);
                holder.sameView.setVisibility(View.GONE);
            } else {
                holder.timeView.setVisibility(View.GONE);
            }

            //display nickname
            holder.nicknameView.setText(post.getPostUserNickname());
            // The first three titles mark the author male (gender true) and the next three female;
            // any other title leaves the color and gender as they were.
            if (post.getPostUserGradeTitle().equals("学长") || post.getPostUserGradeTitle().equals("男同学") || post.getPostUserGradeTitle().equals("学弟")) {
                holder.nicknameView.setTextColor(context.getResources().getColor(R.color.male_text));
                post.setGender(true);
            } else if (post.getPostUserGradeTitle().equals("学姐") || post.getPostUserGradeTitle().equals("女同学") || post.getPostUserGradeTitle().equals("学妹")) {
                holder.nicknameView.setTextColor(context.getResources().getColor(R.color.female_text));
                post.setGender(false);
            }
            //display school info
            holder.schoolView.setText(post.getPostUserSchoolName() + "的" + post.getPostUserGradeTitle());
            //display likes & comments
            if (post.getPostCommentsCount() == 0) holder.commentView.setText("评论");
            else holder.commentView.setText(post.getPostCommentsCount() + "");
            if (post.getPostLikesCount() == 0) holder.zanView.setText("赞");
            else holder.zanView.setText(post.getPostLikesCount() + "");
            //display user avatar
            if (!TextUtils.isEmpty(post.getPostUserAvatarUrl())) {
                // A blur value of 0 loads the avatar as is; a nonzero value goes to the listener
                // with true so the image is blurred by that amount.
                if (post.getGaussianBlur() == 0) {
                    holder.imageRequest = ImageManager.load(post.getPostUserAvatarUrl(), ImageManager.createImageListener(holder.avatarView, parent.getContext().getResources().getDrawable(post.isGender() ? R.drawable.ic_default_user : R.drawable.ic_default_user), parent.getContext().getResources().getDrawable(post.isGender() ? R.drawable.ic_default_user : R.drawable.ic_default_user)));
                } else {
                    holder.imageRequest = ImageManager.load(post.getPostUserAvatarUrl(), ImageManager.createImageListener(holder.avatarView, parent.getContext().getResources().getDrawable(post.isGender() ? R.drawable.ic_default_user : R.drawable.ic_default_user), parent.getContext().getResources().getDrawable(post.isGender() ? R.drawable.ic_default_user : R.drawable.ic_default_user), post.getGaussianBlur(), true));
                }
            } else {
                // With no avatar URL the default image is set directly, and no request is kept, so
                // imageRequest still refers to the cancelled one.
                holder.avatarView.setImageResource(post.isGender() ? R.drawable.ic_default_user : R.drawable.ic_default_user);
            }
            holder.avatarView.setOnClickListener(new PostAuthorClickListener(this, post));

            // Hidden first so a recycled row only shows the voice strip when this post has a voice
            // item.
            holder.voicePlayLayout.setVisibility(View.GONE);
            //display post content
            ContentJson postContent = JSON.parseObject(post.getPostContent(), ContentJson.class);
            if (TextUtils.isEmpty(postContent.getContent())) {
                holder.contentView.setVisibility(View.GONE);
            } else {
                // Posts with topics get clickable highlights; otherwise the movement method is
                // reset so a recycled row stops handling link taps.
                if (post.getTopicsText() != null) {
                    //highlight topics
                    holder.contentView.setText(ContentUtils.highlightTopics(postContent.getContent(), post.getTopicsText()));
                    holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    holder.contentView.setText(postContent.getContent());
                    holder.contentView.setMovementMethod(null);
                }
                holder.contentView.setOnClickListener(new ItemLayoutClickListener(this, holder));
                holder.contentView.setVisibility(View.VISIBLE);
            }
            // Media of type -3 is treated as voice and the rest as photos, with only the first
            // nine photos kept; if several voice items exist, the last one set wins.
            List<String> photos = new ArrayList<>();
            if (postContent.getObject() != null) {
                for (UserMedia media : postContent.getObject()) {
                    if (media.getType() == -3) {
                        double voiceLength = media.getDuration();
                        holder.voicePlayButton.setAudioHelper(audioHelper);
                        holder.voicePlayButton.setPath(media.getContent());
                        // The label drops the fraction, for example 7.8 seconds shows as 7 plus a
                        // quote mark, while the tag below keeps the exact duration.
                        holder.voiceLengthView.setText((int)voiceLength + "\"");
                        holder.voiceLengthView.setTag(Double.valueOf(voiceLength));
                        // Width grows 30 per whole second up to 10 seconds: 4.7 seconds gives 50 +
                        // 4 × 30 = 170, and 25 seconds is capped at 50 + 10 × 30 = 350.
                        int width = (int) (50 + (voiceLength > 10 ? 10 : (int) voiceLength) * 30);
                        holder.voiceLengthView.setWidth(width);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        holder.voicePlayLayout.setLayoutParams(lp);
                        holder.voicePlayLayout.setVisibility(View.VISIBLE);
                    } else if (photos.size() < 9) {
                        photos.add(media.getContent());
                    }
                }
            }

            if (photos.size() == 0) {
                //no picture
                holder.photoView.setVisibility(View.GONE);
            } else {
                //have picture
                holder.photoView.setVisibility(View.VISIBLE);
                holder.photoView.setAdapter(new AlbumGridAdapter(context, photos));
                // The grid's click listener receives the URLs as an array in grid order.
                String[] photosToView = new String[photos.size()];
                photosToView = photos.toArray(photosToView);
                holder.photoView.setOnItemClickListener(new ImageItemClickListener(this, photosToView));
                // Taps on the grid outside any photo are routed through GridClickListener with
                // this holder.
                holder.photoView.setOnNoItemClickListener(new GridClickListener(this, holder));
            }

            //on click for send-message button
            holder.btnSendMessage.setOnClickListener(new PostLikeClickListener(this, post));
            //display already liked posts
            if (post.getPostLikeId() != null) {
                // The tag stores the liked state on the icon view, next to the matching pressed or
                // normal icon.
                holder.zanImageView.setTag("YES");
                holder.zanImageView.setImageResource(R.drawable.icon_community_zan_p);
            } else {
                holder.zanImageView.setTag("NO");
                holder.zanImageView.setImageResource(R.drawable.icon_community_zan_n);
            }
            //display delete-icon and respond to user actions if the current post is posted by current user
            if (post.getPostUserId().equals(currentUserId)) {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView.setOnClickListener(new PostPositionClickListener(this, post, position));
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
            //on click for zan
            holder.btnZan.setOnClickListener(new LikeClickListener(this, post, holder));
            holder.itemLayout.setOnClickListener(new CommentClickListener(this, holder));
            //on click for comment button
            holder.btnCommentView.setOnClickListener(new OpenCommentListener(this, post));
        }
        return view;
    }

    /**
     * Called from the row listeners; confirming hands the post and its row position to
     * DeletePostListener.
     */
    final void showDeleteDialog(FeelingNearByPost post, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.community_delete_title)
                .setMessage(R.string.community_delete_content)
                .setPositiveButton(R.string.community_delete_ok, new DeletePostListener(this, post, position))
                .setNegativeButton(R.string.community_delete_cancel, new DismissDialogListener(this));
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens a chat with the post's author; the blur value comes from an existing conversation with
     * that user, or 30 when there is none.
     */
    void startChat(FeelingNearByPost post) {
        AVUser currentUser = AVUser.getCurrentUser();
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chat_feeling_contact", new ChatManager(context).getChatComplexFromPost(currentUser.getObjectId(), post));
        if (provider.hasConv(currentUserId, post.getPostUserId())) {
            intent.putExtra("gaussian_blur", provider.getConv(currentUserId, post.getPostUserId()).getConvsGaussianBlur());
        } else {
            intent.putExtra("gaussian_blur", 30);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the holder once per inflated view and keeps it in the view's tag for reuse.
     */
    private ViewHolder getViewHolder(View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }
}
