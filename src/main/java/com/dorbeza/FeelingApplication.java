/*
 * Sets up the process-wide services in onCreate and holds state that other classes share. It
 * stores a static application context and starts crash reporting, analytics and the default
 * EventBus. It then initialises the cloud backend with debug or release keys chosen from manifest
 * meta-data, sets up push, registers a custom message type, and starts ChatManager2 with a
 * ChatMessageListener. Last come the image loader and the map SDK. The package-private
 * userProvider and currentUser fields are written by ChatMessageListener before it calls
 * showNotification, which builds a notification according to the stored sound and vibrate
 * preferences.
 */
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
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class FeelingApplication extends Application{
    /**
     * 全局唯一 context 对象
     */
    static Context appContext;
    /**
     * Changed only through its accessors; nothing shown here sets it.
     */
    private boolean inForeground;

    /**
     * Shared between screens; both getter pairs below read and write this single field.
     */
    private FeelingNearByPost nearByPost;

    FeelingDao userProvider;

    /**
     * Overwritten by ChatMessageListener with the sender of each incoming message and read back
     * right away for the notification text.
     */
    FeelingUser currentUser;




    /**
     * Returns the same field as getNearByPostValue.
     */
    @Deprecated
    public FeelingNearByPost getNearByPost() {
        return nearByPost;
    }

    public FeelingNearByPost getNearByPostValue() {
        return nearByPost;
    }

    public void setNearByPost(FeelingNearByPost nearByPostLegacy) {
        this.nearByPost = nearByPostLegacy;
    }

    /**
     * Same effect as setNearByPost.
     */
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
        // Set first so that getAppContext and the DAO built in ChatMessageListener see a non-null
        // context.
        appContext = getApplicationContext();

        org.xutils.x.Ext.init(this);

        Bugtags.start("YOUR_BUGTAGS_APP_KEY", this,
                2);

        Bugtags.setInvocationEvent(0);
        // Clears any post held from before, so each process starts with none.
        setNearByPostLegacy(null);

        CrashReport.initCrashReport(this,"YOUR_BUGLY_APP_ID",false);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(false);

        // installDefaultEventBus fails if a default bus already exists, so this has to run before
        // any EventBus.getDefault() call.
        EventBus.builder().sendNoSubscriberEvent(false).logNoSubscriberMessages(false).installDefaultEventBus();
        String configType = CloudHelper.getMetaDataString("FEELING_CONFIG");
        // "debug".equals also copes with missing meta-data: a null or any other value falls
        // through to the release keys.
        if ("debug".equals(configType)) {
            AVOSCloud.initialize(this, "YOUR_DEBUG_APP_ID",
                "YOUR_DEBUG_APP_KEY");
        } else {
            AVOSCloud.initialize(this,"YOUR_APP_ID","YOUR_APP_KEY");
        }

        PushService.setDefaultPushCallback(this, MainActivity.class);
        // The result arrives in InstallationSaveCallback on completion; onCreate does not wait for
        // it.
        AVInstallation.getCurrentInstallation().saveInBackground(new InstallationSaveCallback(this));

        // Registered before the chat manager starts, so messages of this custom type can be turned
        // into typed objects.
        AVIMMessageManager.registerAVIMMessageType(AVIMPushMessage.class);

        ChatManager2.setDebugEnabled(false);
        AVOSCloud.setDebugLogEnabled(false);
        ChatManager2 chatManager2 = ChatManager2.getInstance();
        chatManager2.init(this);

        // Every typed message from now on reaches ChatMessageListener.onTypedMessage.
        chatManager2.setChatCallback(new ChatMessageListener(this));
        initImageLoader(getApplicationContext());
        // RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory. Empty or failed
        // URIs show the default photo.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ic_default_photo)
            .showImageOnFail(R.drawable.ic_default_photo)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
        // Disk cache is limited to 50 * 1024 * 1024 = 52,428,800 bytes and 100 files. LIFO loads
        // the newest request first, which suits fast-scrolling lists.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
            .defaultDisplayImageOptions(options)
            .diskCacheSize(50 * 1024 * 1024)
            .diskCacheFileCount(100)
            .memoryCacheSizePercentage(13)
            .memoryCache(new WeakMemoryCache())
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .threadPriority(3)
            .denyCacheImageMultipleSizesInMemory()
            .build();
        // ImageLoader ignores init while already configured, so the configuration from
        // initImageLoader has to be destroyed for this fuller one to take effect.
        ImageLoader.getInstance().destroy();
        ImageLoader.getInstance().init(config);

        SDKInitializer.initialize(this);

        Logger.d("fast Log---");


    }

    /**
     * Tapping the notification opens MainActivity with extra showFragment = 0.
     */
    void showNotification(String tips) {
        Intent resultIntent = new Intent(AVOSCloud.applicationContext,
            com.dorbeza.ui.MainActivity.class);
        resultIntent.putExtra("showFragment",0);
        int contentID = 0;

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on every call.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
            AVOSCloud.applicationContext, contentID, resultIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(
            AVOSCloud.applicationContext).setSmallIcon(R.drawable.ic_feeling_notification)
            .setContentTitle("feeling").setContentText(tips).setTicker(tips);

        // 如果声音和震动都开，就全部都执行
        if (PrefsHelper.getBoolean2(getApplicationContext(), "sound", true)
            && PrefsHelper.getBoolean2(getApplicationContext(), "vibrate", true)) {
            // Both preferences default to true when unset, so a new install gets DEFAULT_ALL. With
            // sound off and vibrate on the result is DEFAULT_VIBRATE, the reverse gives
            // DEFAULT_SOUND, and with both off no defaults are set.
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
        // The notification is removed once the user taps it.
        notification.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) AVOSCloud.applicationContext
            .getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed, so each new message replaces the previous notification instead of
        // adding another.
        notificationManager.notify(10086, notification.build());
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Its configuration is replaced later in onCreate by the destroy and init calls there.
     */
    private static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
            .threadPriority(3)
            .denyCacheImageMultipleSizesInMemory()
            .diskCacheFileNameGenerator(new Md5FileNameGenerator())
            .diskCacheSize(50 * 1024 * 1024)
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that classes in secondary dex files can be loaded
        // before onCreate runs.
        android.support.multidex.MultiDex.install(this);
    }
}
