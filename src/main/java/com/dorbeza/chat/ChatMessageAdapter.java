/*
 * Binds a list of FeelingMessage items to chat rows, drawing messages from others on the left and
 * your own on the right, as text, image or audio bubbles. Each row can also show a time header,
 * the sender's name, a paper-plane marker, an unlock hint and, for your own messages, a
 * send-status indicator. Clicks go to small listener classes, which call the MessageActionListener
 * or open a profile built from the data passed to setUserInfo. Binding an audio row starts a
 * proximity listener, which switches audio between speaker and earpiece and restarts the current
 * playback.
 */
package com.dorbeza.chat;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.model.FeelingMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class ChatMessageAdapter extends BaseAdapter {
    /**
     * One instance is shared by every adapter; formatTime uses it for messages less than a day
     * old.
     */
    private static PrettyTime prettyTime = new PrettyTime();
    Context context;
    String nickname;
    String userId;
    boolean male;
    String avatarUrl;
    /**
     * Held by reference. getMessages and setMessages pass this same list, and addMessage appends
     * to it and then refreshes.
     */
    private List<FeelingMessage> messages;
    private ConversationType conversationType;
    /**
     * Eight, matching the eight ids 0 to 7 in ItemViewType.
     */
    private int viewTypeCount = 8;

    private AudioManager audioManager;
    private android.hardware.SensorManager sensorManager;
    /**
     * Set once a proximity listener is registered. stopSensor leaves it set, so after that only
     * resumeProximitySensor registers the listener again.
     */
    private boolean sensorEnabled;
    private ProximitySensorListener proximityListener;
    /**
     * Created on the first image row. Maps a message's list index to its local file path, so the
     * row keeps showing that file even when a later bind has no local path.
     */
    private SparseArray<String> localImagePaths;

    /**
     * Receives image clicks and failed-status clicks. While it is null, those clicks do nothing.
     */
    MessageActionListener listener;
    /**
     * Profile field key named in the unlock hint; getFieldLabel turns it into a display label.
     */
    private String unlockedKey;
    /**
     * Server id of the single message that shows the unlock hint; it starts empty.
     */
    private String highlightServerId = "";

    public ChatMessageAdapter(Context context, ConversationType conversationType) {
        this.messages = new ArrayList<FeelingMessage>();
        this.context = context;
        this.conversationType = conversationType;
    }

    public void setUserInfo(String nickname, String userId, boolean male, String avatarUrl) {
        this.nickname = nickname;
        this.userId = userId;
        this.male = male;
        this.avatarUrl = avatarUrl;
    }

    public void setHighlightServerId(String serverId) {
        this.highlightServerId = serverId;
    }

    public void setUnlockedKey(String key) {
        this.unlockedKey = key;
    }

    public List<FeelingMessage> getMessages() {
        return messages;
    }

    /**
     * Takes the list by reference and, unlike addMessage, does not call notifyDataSetChanged.
     */
    public void setMessages(List<FeelingMessage> messages) {
        this.messages = messages;
    }

    /**
     * Messages under 24 hours old, including future times whose difference is negative, get
     * PrettyTime's relative phrase. Older ones get a month-day and 24-hour clock string.
     */
    public static String formatTime(final long timeInMillis) {
        String dateStr;
        if (System.currentTimeMillis() - timeInMillis < 1000 * 60 * 60 * 24) {
            dateStr = prettyTime.format(new Date(timeInMillis));
        } else {
            dateStr = new SimpleDateFormat("MM-dd HH:mm").format(new Date(timeInMillis));
        }
        return dateStr;
    }

    // 3分钟间隔就显示时间
    public static boolean isLongInterval(final long lastTime, final long currentTime) {
        // The comparison is strict: a gap of exactly 180000 ms gives false, and 180001 ms gives
        // true.
        return currentTime - lastTime > 3 * 60 * 1000;
    }

    public void setListener(final MessageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Row kinds: Come means from others and To means sent by me. The ids 0 to 7 are what
     * getItemViewType reports.
     */
    private enum ItemViewType {
        ComeText(0), ToText(1), ComeImage(2), ToImage(3), ComeAudio(4), ToAudio(5), ComeLocation(6), ToLocation(7);

        ItemViewType(int viewTypeId) {
            this.viewTypeId = viewTypeId;
        }

        int viewTypeId;

        public int getViewTypeId() {
            return viewTypeId;
        }
    }

    /**
     * Combines direction and message type into an id. An empty list gives -1, and a type other
     * than the four listed throws IllegalStateException.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = -1;

        if (messages != null && !messages.isEmpty()) {
            FeelingMessage msg = messages.get(position);
            boolean isComeMsg = isFromOthers(msg);
            ItemViewType itemViewType;
            switch (msg.getMessagesType()) {
                case TextMessage: {
                    itemViewType = isComeMsg ? ItemViewType.ComeText : ItemViewType.ToText;
                    break;
                }
                case ImageMessage: {
                    itemViewType = isComeMsg ? ItemViewType.ComeImage : ItemViewType.ToImage;
                    break;
                }
                case AudioMessage: {
                    itemViewType = isComeMsg ? ItemViewType.ComeAudio : ItemViewType.ToAudio;
                    break;
                }
                case LocationMessage: {
                    itemViewType = isComeMsg ? ItemViewType.ComeLocation : ItemViewType.ToLocation;
                    break;
                }
                default:
                    throw new IllegalStateException();
            }
            viewType = itemViewType.getViewTypeId();
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * MessageUtils.isSentByMe decides the direction; anything it does not treat as mine is drawn
     * on the left.
     */
    boolean isFromOthers(FeelingMessage chatMsg) {
        return !MessageUtils.isSentByMe(chatMsg);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds one row in a fixed order: bubble kind, unlock hint, time header, sender details,
     * content, then status. Views may be recycled, so every optional element is set to visible or
     * gone on each call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FeelingMessage chatMessage = messages.get(position);
        boolean isComeText = isFromOthers(chatMessage);
        FeelingMessage.MessageType messageType = chatMessage.getMessagesType();
        // A recycled view is reused as it is; a new one is inflated from the left or right base
        // layout according to direction.
        if (convertView == null) {
            int resId = isComeText ? R.layout.chat_item_base_left : R.layout.chat_item_base_right;
            convertView = View.inflate(context, resId, null);
        }

        LinearLayout textContentLayout = (LinearLayout) ViewUtils.findViewCached(convertView, R.id.textContentLayout);
        ImageView imageView = (ImageView) ViewUtils.findViewCached(convertView, R.id.imageView);
        TextView textContent = (TextView) ViewUtils.findViewCached(convertView, R.id.textContent);
        PlayButton playButton = (PlayButton) ViewUtils.findViewCached(convertView, R.id.playBtn);
        // Removes any audio click listener left on a recycled view before rebinding, so a text row
        // cannot trigger a previous row's play button.
        textContentLayout.setOnClickListener(null);
        if (messageType == FeelingMessage.MessageType.AudioMessage || messageType == FeelingMessage.MessageType.TextMessage) {
            textContentLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            if (messageType == FeelingMessage.MessageType.AudioMessage) {
                playButton.setVisibility(View.VISIBLE);
                playButton.setLeftSide(isComeText);
                textContentLayout.setOnClickListener(new AudioClickListener(this, playButton));
            } else {
                playButton.setVisibility(View.GONE);
            }
            if (isComeText) {
                textContent.setTextColor(Color.BLACK);
            } else {
                textContent.setTextColor(Color.WHITE);
            }
            // The first audio row bound registers the proximity listener; later calls do nothing
            // while sensorEnabled is true.
            if (messageType == FeelingMessage.MessageType.AudioMessage) {
                enableProximitySensor(false);
            }
        } else {
            textContentLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
        TextView sendTimeView = (TextView) ViewUtils.findViewCached(convertView, R.id.sendTimeView);
        TextView bbHintTv = (TextView) ViewUtils.findViewCached(convertView, R.id.black_board_hint);
        ProgressBar progressBar = (ProgressBar) ViewUtils.findViewCached(convertView, R.id.progressBar);
        TextView locationTextView = (TextView) ViewUtils.findViewCached(convertView, R.id.locationView);
        TextView username = (TextView) ViewUtils.findViewCached(convertView, R.id.username);
        TextView paperPlaneLeft = (TextView) ViewUtils.findViewCached(convertView, R.id.paper_plane_view_left);
        TextView paperPlaneRight = (TextView) ViewUtils.findViewCached(convertView, R.id.paper_plane_view_right);
        View statusSendFailedView = ViewUtils.findViewCached(convertView, R.id.status_send_failed);
        View statusSendSucceedView = ViewUtils.findViewCached(convertView, R.id.status_send_succeed);
        View statusStartView = ViewUtils.findViewCached(convertView, R.id.status_send_start);

        // The hint shows only on the message whose server id equals highlightServerId. The
        // non-empty check stops a message without a server id from matching.
        if (TextUtils.equals(highlightServerId, chatMessage.getMessagesServerId()) && !TextUtils.isEmpty(chatMessage.getMessagesServerId())) {
            bbHintTv.setVisibility(View.VISIBLE);
            String fieldName = getFieldLabel(unlockedKey);
            bbHintTv.setText("随着亲密值的上升，ta的小黑板解锁了[" + fieldName + "]，点击查看");
            bbHintTv.setOnClickListener(new OpenProfileListener(this));
        } else {
            bbHintTv.setVisibility(View.GONE);
        }
        // A header appears on the first row and wherever the gap from the previous message exceeds
        // three minutes. For example, 10:00 followed by 10:04 puts a header on the second row.
        if (position == 0 || isLongInterval(messages.get(position - 1).getMessagesTime(), chatMessage.getMessagesTime())) {
            sendTimeView.setVisibility(View.VISIBLE);
            sendTimeView.setText(formatTime(chatMessage.getMessagesTime()));
        } else {
            sendTimeView.setVisibility(View.GONE);
        }

        // 发送消息者信息
        TextHolder usersName = ChatManager2.getInstance().getChatCallback().findUser(chatMessage.getMessagesSenderId());
        // findUser must return a holder for every sender; a null stops binding with
        // NullPointerException.
        if (usersName == null) {
            throw new NullPointerException("user is null");
        }
        if (isComeText) {

            if (conversationType == null) {
                throw new NullPointerException("conv type is null");
            }
            // Sender names appear only on incoming rows in group conversations.
            if (conversationType == ConversationType.Single) {
                username.setVisibility(View.GONE);
            } else {
                username.setVisibility(View.VISIBLE);
                username.setText(usersName.getText());
            }

            // A paperPlane attribute shows the marker on the sender's side of the row.
            if (chatMessage.getMessageAttribute() != null && chatMessage.getMessageAttribute().equals("paperPlane")) {
                paperPlaneLeft.setVisibility(View.VISIBLE);
            } else {
                paperPlaneLeft.setVisibility(View.GONE);
            }

        } else {
            if (chatMessage.getMessageAttribute() != null && chatMessage.getMessageAttribute().equals("paperPlane")) {
                paperPlaneRight.setVisibility(View.VISIBLE);
            } else {
                paperPlaneRight.setVisibility(View.GONE);
            }

        }
        switch (chatMessage.getMessagesType()) {
            case TextMessage: {
                textContent.setText(chatMessage.getMessagesContent());
                break;
            }
            case ImageMessage: {
                if (localImagePaths == null) {
                    localImagePaths = new SparseArray<>();
                }
                String localImgPath = ((FeelingMessage) chatMessage).getLocalImgPath();
                // If the message has a local path, it is stored under the message's list index and
                // displayed. Otherwise a stored path for that index is used, falling back to the
                // message content.
                if (!TextUtils.isEmpty(localImgPath)) {
                    localImagePaths.put(messages.indexOf(chatMessage), localImgPath);
                    ImageUtils.display(imageView, localImgPath);
                } else {

                    String localPath = localImagePaths.get(messages.indexOf(chatMessage));
                    ImageUtils.display(imageView, localPath == null ? chatMessage.getMessagesContent() : localPath);
                }
                bindImageClick(imageView, chatMessage);
                break;
            }
            case AudioMessage: {
                setupAudioMessage(chatMessage, playButton, textContent);
                break;
            }
            default: {
                break;
            }
        }

        // Your own messages only: all indicators are hidden first. A failed status then shows its
        // view, which is clickable and leads to onMessageAction, and a sending status shows the
        // progress bar; any other status leaves all of them hidden.
        if (!isComeText) {
            hideStatusViews(statusStartView, statusSendFailedView, statusSendSucceedView, progressBar);
            bindMessageClick(statusSendFailedView, chatMessage);
            switch (chatMessage.getMessagesStatus()) {
                case AVIMMessageStatusFailed:
                    statusSendFailedView.setVisibility(View.VISIBLE);
                    break;
                case AVIMMessageStatusSent:
                    if (conversationType == ConversationType.Single) {
                    }
                    break;
                case AVIMMessageStatusSending:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                default:
            }
        }
        return convertView;
    }

    /**
     * Turns a profile key into its display label; a key not listed is returned unchanged.
     */
    private String getFieldLabel(String unlockedKey) {
        switch (unlockedKey) {
            case "grade":
                unlockedKey = "年级";
                break;
            case "eat":
                unlockedKey = "最爱吃神马";
                break;
            case "major":
                unlockedKey = "专业";
                break;
            case "hometown":
                unlockedKey = "家乡";
                break;
            case "starSign":
                unlockedKey = "星座";
                break;
            case "height":
                unlockedKey = "海拔捏？";
                break;
            case "stature":
                unlockedKey = "身材";
                break;
            case "skill":
                unlockedKey = "学过的技艺";
                break;
            case "doubi":
                unlockedKey = "我的逗比事迹";
                break;
            case "niubi":
                unlockedKey = "那些年干过的牛掰事";
                break;
            case "phonePublic":
                unlockedKey = "手机号";
                break;
            default:
                break;
        }
        return unlockedKey;
    }

    private void bindMessageClick(View v, final FeelingMessage msg) {

        v.setOnClickListener(new MessageClickListener(this, msg));
    }


    /**
     * Hides all four so a recycled row does not keep a previous row's indicator.
     */
    private void hideStatusViews(View statusSendingView, View statusSendFailedView,
                                 View statusSendSucceedView, ProgressBar progressBar) {
        statusSendFailedView.setVisibility(View.GONE);
        statusSendingView.setVisibility(View.GONE);
        statusSendSucceedView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Rounds the audio length to the nearest second and widens the bubble in proportion, up to 40
     * seconds. For example, a length of 3.6 gives 4; on a 1080-wide display each second adds
     * 1080*2/120 = 18, so the width is 4*18+50 = 122, and any length over 40 gives 40*18+50 = 770.
     */
    private void setupAudioMessage(final FeelingMessage message,
                                   final PlayButton playButton,
                                   final TextView durationTextView) {

        playButton.setLeftSide(isFromOthers(message));
        playButton.setAudioHelper(AudioPlayer.getInstance());
        playButton.setPath(message.getMessagesContent());
        int duration = (int) (Double.valueOf(message.getAudioLength()) + 0.5);
        durationTextView.setText(String.valueOf(duration) + "''");

        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        if (duration <= 40) {
            int length = (int) (Double.valueOf(duration) * (Double.valueOf(width) * 2 / 120) + 50);
            durationTextView.setWidth(length);
        } else {
            int length = (int) (40 * (Double.valueOf(width) * 2 / 120) + 50);
            durationTextView.setWidth(length);
        }
    }

    private void bindImageClick(ImageView imageView, final FeelingMessage message) {
        imageView.setOnClickListener(new MessageActionClickListener(this, message));
    }

    public void addMessage(FeelingMessage message) {
        this.messages.add(message);
        notifyDataSetChanged();
    }

    public void resumeProximitySensor() {
        if (this.sensorEnabled) {
            enableProximitySensor(true);
        }
    }

    /**
     * Unregisters the listener and restores normal mode with speakerphone on, but leaves
     * sensorEnabled set, so getView will not register again until resumeProximitySensor is called.
     */
    public void stopSensor() {
        resetSensorAndAudio();
    }

    /**
     * Synchronized. Both system services are fetched lazily from the application context. On a
     * device with no proximity sensor nothing is registered and sensorEnabled stays false, so each
     * later audio row tries again.
     */
    private synchronized void enableProximitySensor(boolean force) {
        if (force || !this.sensorEnabled) {
            if (this.sensorManager == null) {
                this.sensorManager = (SensorManager) FeelingApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
            }

            if (this.audioManager == null) {
                this.audioManager = (AudioManager) FeelingApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            }
            Sensor proximity = this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (proximity != null) {
                if (this.proximityListener == null) {
                    this.proximityListener = new ProximitySensorListener();
                }
                this.sensorManager.registerListener(proximityListener, proximity, android.hardware.SensorManager.SENSOR_DELAY_GAME);
                this.sensorEnabled = true;
                return;
            }
        }
    }

    /**
     * Does nothing for services that were never fetched.
     */
    private void resetSensorAndAudio() {
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.proximityListener);
        }
        if (this.audioManager != null) {
            this.audioManager.setMode(AudioManager.MODE_NORMAL);
            this.audioManager.setSpeakerphoneOn(true);
        }
    }

    public interface MessageActionListener {
        void onMessageAction(FeelingMessage bbHintTv);

        void onMessageClick(FeelingMessage chatMessage);
    }

    /**
     * A reading at the sensor's maximum range means nothing is near, so it uses normal mode with
     * the speakerphone on. Any closer reading switches to in-communication mode with the
     * speakerphone off. If audio is playing, the listener pauses it and calls play again with the
     * same path and completion action.
     */
    private class ProximitySensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            Sensor sensor = event.sensor;
            float range = event.values[0];
            Log.e("d", "range=" + range);
            float max = sensor.getMaximumRange();
            int mode = AudioManager.MODE_NORMAL;
            if (range == max) {
                mode = AudioManager.MODE_NORMAL;
            } else {
                mode = AudioManager.MODE_IN_COMMUNICATION;
            }
            if (audioManager != null) {
                audioManager.setMode(mode);
                audioManager.setSpeakerphoneOn(mode == AudioManager.MODE_NORMAL);
                AudioPlayer audioPlayer = AudioPlayer.getInstance();
                if (audioPlayer.isPlaying() && !TextUtils.isEmpty(audioPlayer.getCurrentPath())) {
                    audioPlayer.pause();
                    audioPlayer.play(audioPlayer.getCurrentPath(), audioPlayer.getCompletionAction());
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
