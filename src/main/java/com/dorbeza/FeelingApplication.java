package com.dorbeza;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avospush.notification.NotificationCompat;
import com.b.a.b.a.d_2;
import com.b.a.b.a.g;
import com.b.a.b.e_2;
import com.baidu.mapapi.SDKInitializer;
import com.bugtags.library.Bugtags;
import com.dorbeza.chat.ChatManager2;
import com.dorbeza.model.AVIMPushMessage;
import com.dorbeza.model.FeelingNearByPost;
import com.dorbeza.model.FeelingUser;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.ui.MainActivity;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.PrefsHelper;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

/**
 * appContext is static and is set in onCreate. getAppContext() returns null before that.
 */
public class FeelingApplication extends Application{
    /**
     * 全局唯一 context 对象
     */
    static Context appContext;
    private boolean inForeground;

    private FeelingNearByPost nearByPost;

    FeelingDao userProvider;

    FeelingUser currentUser;




    @Deprecated
    public FeelingNearByPost getNearByPost() {
        return nearByPost;
    }

    /**
     * Both getters return the same field, and both setters write it. The deprecated names are kept
     * alongside them.
     */
    public FeelingNearByPost getNearByPostValue() {
        return nearByPost;
    }

    public void setNearByPost(FeelingNearByPost nearByPostLegacy) {
        this.nearByPost = nearByPostLegacy;
    }

    @Deprecated
    public void setNearByPostLegacy(FeelingNearByPost nearByPostLegacy) {
        this.nearByPost = nearByPostLegacy;
    }

    public boolean isInForeground() {
        return inForeground;
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other startup step, so anything later in onCreate that calls
        // getAppContext() sees a value.
        appContext = getApplicationContext();

        org.b.a_2.a_3.a(this);

        Bugtags.start("YOUR_BUGTAGS_APP_KEY", this,
                2);

        Bugtags.setInvocationEvent(0);
        setNearByPostLegacy(null);

        CrashReport.initCrashReport(this,"YOUR_BUGLY_APP_ID",false);
        com.d.a.b_2.b(false);
        com.d.a.b_2.a(false);

        EventBus.b().b(false).a(false).a();
        // Only the exact string "debug" picks the debug keys. Any other value, including null,
        // uses the release keys.
        String configType = CloudHelper.getMetaDataString("FEELING_CONFIG");
        if ("debug".equals(configType)) {
            AVOSCloud.initialize(this, "YOUR_DEBUG_APP_ID",
                "YOUR_DEBUG_APP_KEY");
        } else {
            AVOSCloud.initialize(this,"YOUR_APP_ID","YOUR_APP_KEY");
        }

        PushService.setDefaultPushCallback(this, MainActivity.class);
        AVInstallation.getCurrentInstallation().saveInBackground(new InstallationSaveCallback(this));

        AVIMMessageManager.registerAVIMMessageType(AVIMPushMessage.class);

        ChatManager2.setDebugEnabled(false);
        AVOSCloud.setDebugLogEnabled(false);
        ChatManager2 chatManager2 = ChatManager2.getInstance();
        chatManager2.init(this);

        chatManager2.setChatCallback(new ChatMessageListener(this));
        initImageLoader(getApplicationContext());
        com.b.a.b.c_2 options = new com.b.a.b.c_2.a_2()
            .b(R.drawable.ic_default_photo)
            .c(R.drawable.ic_default_photo)
            .c(true)
            .a(d_2.IN_SAMPLE_INT)
            .a(Bitmap.Config.RGB_565)
            .a();
        e_2 config = new e_2.a_2(getApplicationContext())
            .a(options)
            .c(50 * 1024 * 1024)
            .d(100)
            .b(13)
            .a(new com.b.a.a.b.a.c_2())
            .a(g.LIFO)
            .a(3)
            .a()
            .b();
        com.b.a.b.d_2.a().a(config);

        SDKInitializer.initialize(this);

        com.c.a.e.a("fast Log---");


    }

    void showNotification(String tips) {
        Intent resultIntent = new Intent(AVOSCloud.applicationContext,
            com.dorbeza.ui.MainActivity.class);
        resultIntent.putExtra("showFragment",0);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent. Its extras are replaced by the latest call.
        int contentID = 0;

        PendingIntent resultPendingIntent = PendingIntent.getActivity(
            AVOSCloud.applicationContext, contentID, resultIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(
            AVOSCloud.applicationContext).setSmallIcon(R.drawable.ic_feeling_notification)
            .setContentTitle("feeling").setContentText(tips).setTicker(tips);

        // 如果声音和震动都开，就全部都执行
        if (PrefsHelper.getBoolean2(getApplicationContext(), "sound", true)
            && PrefsHelper.getBoolean2(getApplicationContext(), "vibrate", true)) {
            notification.setDefaults(Notification.DEFAULT_ALL);
        } else if (PrefsHelper.getBoolean2(getApplicationContext(), "sound", true)
            || PrefsHelper.getBoolean2(getApplicationContext(), "vibrate", true)) {
            if (!PrefsHelper.getBoolean2(getApplicationContext(), "sound", true)
                && PrefsHelper.getBoolean2(getApplicationContext(), "vibrate", true)) {
                notification.setDefaults(Notification.DEFAULT_VIBRATE);
            } else if (PrefsHelper.getBoolean2(getApplicationContext(), "sound", true)
                && !PrefsHelper.getBoolean2(getApplicationContext(), "vibrate", true)) {
                notification.setDefaults(Notification.DEFAULT_SOUND);
            }
        }
        notification.setContentIntent(resultPendingIntent);
        notification.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) AVOSCloud.applicationContext
            .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 10086 makes each new notification replace the previous one instead of
        // adding another.
        notificationManager.notify(10086, notification.build());
    }

    public static Context getAppContext() {
        return appContext;
    }

    private static void initImageLoader(Context context) {
        e_2 config = new e_2.a_2(context)
            .a(3)
            .a()
            .a(new com.b.a.a.a.b.c_2())
            .c(50 * 1024 * 1024)
            .a(g.LIFO)
            .b();
        com.b.a.b.d_2.a().a(config);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so this call precedes every step there.
        android.support.a.a_2.a(this);
    }
}
