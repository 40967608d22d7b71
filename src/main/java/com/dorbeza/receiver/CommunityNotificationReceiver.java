/*
 * Listens for pushes whose action is com.dorbeza.action and reads their JSON payload from the
 * com.avos.avoscloud.Data extra. Only operation code 8 with a logged-in user does any work. It
 * queries that user's CacheNotification rows and hands them, with the push's alert text, to
 * CommunityFindCallback. That callback calls back into showNotification for code 3 rows.
 */
package com.dorbeza.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avospush.notification.NotificationCompat;
import com.dorbeza.R;
import com.dorbeza.ui.MainActivity;

import org.json.JSONObject;

/**
 * Handles pushes with action com.dorbeza.action. Operation code 8 fetches the current user's
 * CacheNotification rows, and CommunityFindCallback handles them.
 */
public class CommunityNotificationReceiver extends BroadcastReceiver {

	/**
	 * Starts at 0, so the first notification from this instance always sounds and vibrates.
	 */
	private long lastNotificationTime;

	@Override
	public void onReceive(Context applicationContext, Intent intent) {
		// Any failure is swallowed silently, such as missing extras, data that is not JSON, or a
		// missing operationCode.
		try{
			final Context context = applicationContext;
			String action = intent.getAction();
			if(action.equals("com.dorbeza.action")){
				JSONObject json = new JSONObject(intent.getExtras().getString(
						"com.avos.avoscloud.Data"));
				int operationCode = json.getInt("operationCode");
				// Stays empty when the push has no alert, and the notification text is then blank.
				String content = "";
				if(json.has("alert")){
					content = json.getString("alert");
				}
				if (operationCode == 8 && AVUser.getCurrentUser() != null) {
					 
					AVQuery<AVObject> query = new AVQuery<AVObject>("CacheNotification");
					query.whereEqualTo("user", AVUser.getCurrentUser());
					query.orderByDescending("priority");
					query.findInBackground(new CommunityFindCallback(this,context,content));
				}
			}
		}catch(Exception e){
		}
	}

	/**
	 * Builds and posts one auto-cancelling notification whose tap opens MainActivity with
	 * showFragment set to 2.
	 */
	final void showNotification(String content){

		Intent intent = new Intent(AVOSCloud.applicationContext, MainActivity.class);
		intent.putExtra("showFragment", 2);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
		// each time.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(AVOSCloud.applicationContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(AVOSCloud.applicationContext)
		.setSmallIcon(R.drawable.ic_feeling_notification).setContentTitle("feeling").setContentText(content)
				.setTicker(content).setContentIntent(resultPendingIntent).setAutoCancel(true);

		// Sound and vibration only when the previous notification is more than two seconds old
		if (System.currentTimeMillis() - lastNotificationTime > 2000) {
			builder.setDefaults(Notification.DEFAULT_ALL);
		}
		// The time is updated even when the notification stays silent. With pushes 1.5 s apart,
		// the first one sounds and every later one stays quiet.
		lastNotificationTime = System.currentTimeMillis();

		NotificationManager manager = (NotificationManager) AVOSCloud.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// A fixed id makes each new notification replace the previous one instead of stacking.
		manager.notify(10086, builder.build());

	}
}
