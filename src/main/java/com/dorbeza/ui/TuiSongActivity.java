/*
 * Notification list screen. On creation it gets the shared AudioPlayer, builds the list, adapter
 * and listeners, then starts a cloud query for the user's cached notifications;
 * TuiSongFetchCallback handles the results. mergeNotifications loads the stored notifications,
 * marks the unread ones and sorts them newest first. removeNotification and the two confirmation
 * dialogs delete one entry or all of them, from both the database and the notifications list the
 * adapter shows. Pausing stops any audio that is still playing.
 */
package com.dorbeza.ui;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.chat.AudioPlayer;
import com.dorbeza.model.CommunityNotification;
import com.dorbeza.model.ContentJson;
import com.dorbeza.model.FeelingNearByPost;
import com.dorbeza.model.FeelingNotification;
import com.dorbeza.model.UserMedia;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.ui.adapter.NotificationAdapter;
import com.dorbeza.ui.callback.TitleActionBarHolder;
import com.dorbeza.ui.photo.BasePhotoActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TuiSongActivity extends BasePhotoActivity{
    ListView listView;
    private FeelingApplication app;
    public int pageIndex = 1;
    private FeelingNearByPost nearByPost = new FeelingNearByPost();
    List<FeelingNotification> notifications;
    FeelingDao dbHelper3;    
    NotificationAdapter adapter;
    private AudioPlayer chatManager;

    @Override
    public void onResume() {
        super.onResume();
        app = (FeelingApplication)getApplication();
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // Each resume removes the status-bar notification with this id, so it disappears once the
        // screen is shown.
        notificationManager.cancel(10086);
        com.umeng.analytics.MobclickAgent.onPageStart("TuiSongActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause(){
    	super.onPause();
		// chatManager stays null until onCreate assigns it; stopping it here keeps audio from
		// playing after the screen leaves the foreground.
		if (null != chatManager && chatManager.isPlaying()) {
			chatManager.stop();
		}
    	com.umeng.analytics.MobclickAgent.onPageEnd("TuiSongActivity");
 	    com.umeng.analytics.MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_song);
        // This must be assigned before showReLoginDialog, which hands chatManager to the adapter.
        chatManager = AudioPlayer.getInstance();
        showReLoginDialog();
        createImageFile();
    }

    private void showReLoginDialog() {
        // Binds the list, title bar, database helper and adapter. The adapter shares the
        // notifications list, so later edits to that list appear after notifyDataSetChanged.
        listView = (ListView) findViewById(R.id.activity_tui_song_list);
        new TitleActionBarHolder(getWindow().getDecorView(), new TuiSongHeaderBinder(this));

        dbHelper3 = new FeelingDao(this);
        notifications = new ArrayList<FeelingNotification>();
        adapter = new NotificationAdapter(this, notifications,chatManager);
        adapter.setItemClickListener(new TuiSongItemActionClick(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TuiSongItemClick(this));
        listView.setOnScrollListener(new TuiSongScrollListener(this));
    }

    // 确认清空所有通知
    final void getAlbumDirectory() {
        // TuiSongClearDialogClick handles the OK button; cancel only closes the dialog.
        new AlertDialog.Builder(TuiSongActivity.this).setTitle("提示")
            .setMessage("是否清空所有通知？")
            .setPositiveButton(android.R.string.ok,
                               new TuiSongClearDialogClick(this))
            .setNegativeButton(android.R.string.cancel, null).show();
    }

    void confirmDelete(final int index) {
        // The chosen index travels with the OK button to TuiSongDeleteDialogClick.
        new AlertDialog.Builder(TuiSongActivity.this).setTitle("提示")
            .setMessage("是否删除该通知？")
            .setPositiveButton(android.R.string.ok,
                               new TuiSongDeleteDialogClick(this, index))
            .setNegativeButton(android.R.string.cancel, null).show();
    }

    void removeNotification(int index) {
        // An index of -1 clears every notification of the current user. An index of 0 or more
        // deletes that one entry, so 2 removes the third item from both the database and the list.
        // Anything below -1 returns before any refresh.
        if (index == -1) {
            dbHelper3.deleteNotifications(AVUser.getCurrentUser().getObjectId());
            notifications.clear();
        } else if (index >= 0) {
            dbHelper3.deleteNotification(AVUser.getCurrentUser().getObjectId(),
                                         notifications.get(index));
            notifications.remove(index);
        } else {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    //查询通知缓存对象
    private void createImageFile() {
      // Fetches the CacheNotification objects of the current user, highest priority first.
      AVQuery<AVObject> query = new AVQuery<AVObject>("CacheNotification");
      query.whereEqualTo("user",AVUser.getCurrentUser());
      query.orderByDescending("priority");
      query.findInBackground(new TuiSongFetchCallback(this));

    }
    
    //将avoscloud_Notification对象转换成本地数据库的FeelingNotification 对象，返回转换后的 FeelingNotification对象
    FeelingNotification toFeelingNotification(CommunityNotification notification)  {
      FeelingNotification feelingNotification;
      // A null input yields null instead of a record.
      if (notification == null) {
        feelingNotification = null;
      } else {
        feelingNotification = new FeelingNotification();
        feelingNotification.setAuthorId(notification.getAuthor().getObjectId());
        feelingNotification.setNotificationLoginUserId(AVUser.getCurrentUser().getObjectId());
        feelingNotification.setTimestamp(notification.getCreatedAt());
        feelingNotification.setAvatarUrl(notification.getAuthor().getAvatar());
        feelingNotification.setContent(notification.getContent());
        feelingNotification.setContentJson(notification.getContentJson());
        feelingNotification.setNickName(notification.getAuthor().getNickname());
        feelingNotification.setPostId(notification.getPost().getObjectId());
        feelingNotification.setGender(notification.getAuthor().isGender());
        feelingNotification.setSchoolTitle(notification.getAuthor().getSchoolName()+"的"+notification.getAuthor().getGradeTitle());
        //本地传入的都是未读通知
        feelingNotification.setIsUnread(true);
        // The post body is JSON, and its content becomes the post text. Only the first media item
        // is checked: type -3 replaces the text with a voice placeholder, -2 sets the photo URL,
        // and other types change nothing.
        ContentJson cj = JSON.parseObject(notification.getPost().getContent(), ContentJson.class);
        feelingNotification.setPostText(cj.getContent());
        
        if(cj.getObject() != null) {
            UserMedia media =  cj.getObject().get(0);
            switch (media.getType()) {
            case -3: feelingNotification.setPostText("(这是一条语音)");break;
            case -2: feelingNotification.setPostPhotoUrl(media.getContent());break;
            }
        }


      }
      return feelingNotification;
    }

    //合并两个list
    void mergeNotifications(List<FeelingNotification> cloudNotifications) {
      if(cloudNotifications != null){
        //同时加载本地存储数据
        notifications.addAll(dbHelper3.listNotifications(AVUser.getCurrentUser().getObjectId()));
        
        
        //与CloudNotification中有相同的内容则认定为未读通知，其标识为true        
        for (int i = 0; i <cloudNotifications.size(); i++) {
          int result = -1;
          // Matching uses indexOf, so FeelingNotification's equals decides which stored entry is
          // the same as a cloud one; cloud entries with no match are not added.
          if ((result = notifications.indexOf(cloudNotifications.get(i))) > -1) {
            notifications.get(result).setIsUnread(true);
          }
        }
      }else {//加载本地存储数据
        // Without a cloud list, the stored notifications are shown with their saved unread flags.
        notifications.addAll(dbHelper3.listNotifications(AVUser.getCurrentUser().getObjectId()));
      }
      sortByTimestamp(notifications);
      adapter.notifyDataSetChanged();


    }
    /**
     * Exchange sort, newest first. Each pair with j after i is swapped when i's time is earlier,
     * so times of 100 and 200 ms end up ordered 200, 100. The cost grows with n squared.
     */
    public void sortByTimestamp(List<FeelingNotification> x) {     
             int len = x.size();     
             SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",Locale.getDefault());
             for(int i=0;i<len-1;i++) {
                for(int j=i+1;j<len;j++) {
                 try {
                  // Only the first 24 characters are parsed, with Z as a literal and in the
                  // default time zone. A pair that fails to parse is logged and left in place.
                  Date di =sdf.parse(x.get(i).getTimestamp().substring(0,24));
                  Date dj =sdf.parse(x.get(j).getTimestamp().substring(0,24));
                  long ti = di.getTime();
                  long tj = dj.getTime();
                  if(ti < tj) {
                    FeelingNotification tmp = x.get(i);
                    x.set(i, x.get(j));
                    x.set(j, tmp);
                   }
                 } catch (ParseException e) {
                    e.printStackTrace();
                 }
                 
               }
             }
    }
}
