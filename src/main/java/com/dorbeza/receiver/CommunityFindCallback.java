/*
 * Handles the CacheNotification rows found for the current user and acts on each row's
 * operationCode. Code 3 broadcasts a community update and shows a notification through the
 * receiver. Code 9 logs out this device, code 4 broadcasts a feeling event, and code 11 refreshes
 * the user. Rows arrive in the order the receiver's query asks for, highest priority first. Codes
 * 4, 9 and 11 delete their row once handled, while code 3 keeps it, and code 5 or any other code
 * is skipped.
 */
package com.dorbeza.receiver;

import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.PrefsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CommunityFindCallback extends FindCallback<AVObject> {
	final CommunityNotificationReceiver receiver;

	CommunityFindCallback(CommunityNotificationReceiver cnr,Context context,String content) {
		this.receiver = cnr;
		this.context = context;
		this.content = content;
	}

	final Context context;
	final String content;

	/**
	 * Nothing happens when the query fails, so rows stay on the server and are seen again on the
	 * next code 8 push.
	 */
	@Override public void done(List<AVObject> avObjects, AVException avException) {
		if (avException == null) {
			boolean refresh = false;
			for (AVObject obj : avObjects) {
				// A row without operationCode unboxes null here and throws, which ends the whole
				// batch.
				int operationCode = (Integer) obj.get("operationCode");
				switch (operationCode) {
				// The row is not deleted, so a later fetch raises the update and notification
				// again.
				case 3: {
					Intent intent = new Intent();
					intent.setAction("com.dorbeza.COMMUNITY_UPDATE");
					context.sendBroadcast(intent);
					receiver.showNotification(content);
					break;
				}
				case 9:
					// With no logged-in user this returns from done entirely, so rows after this
					// one in the batch are not handled.
					if (AVUser.getCurrentUser() == null) {
						return;
					}
					String str = String.valueOf(obj.get("content"));
					// A JSON-quoted value has all its quote marks removed, so "\"abc\"" becomes
					// abc before it is compared with the installation id.
					if (str.charAt(0) == '\"') {
						str = str.replace("\"", "");
					}
					String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
					String objectId = ((AVUser) obj.get("user")).getObjectId();
					String currentUserId = AVUser.getCurrentUser().getObjectId();
					// Log out only when the request targets this device and the current user
					if (str.equals(installationId) && objectId.equals(currentUserId)) {
						Map<String, Object> parameters = new HashMap<String, Object>();
						parameters.put("deviceId", AVInstallation.getCurrentInstallation().getInstallationId());
						parameters.put("deviceType", "android");
						CloudHelper.callCloudFunctionInBackground("feelingLogout", parameters, null);
						PrefsHelper.putBoolean2(context, "relogin", true);
						AVUser.logOut();
						Intent reloginIntent = new Intent("com.dorbeza.RE_LOGIN");
						context.sendBroadcast(reloginIntent);
						obj.deleteInBackground();
					}
					break;
				// The row is deleted only after its content parses; optString gives an empty
				// string for any missing key, and objectId travels as the targetid extra.
				case 4:
					try {
						JSONObject json = new JSONObject(obj.get("content").toString());
						String nick = json.optString("nickname");
						String targetId = json.optString("objectId");
						Intent intent = new Intent();
						intent.putExtra("nickname", nick);
						intent.putExtra("targetid", targetId);
						intent.putExtra("gender", json.optString("gender"));
						intent.putExtra("avatar", json.optString("avatar"));
						intent.setAction("com.dorbeza.FEELING");
						context.sendBroadcast(intent);
						obj.deleteInBackground();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 5:
					break;
				// A batch holding three code 11 rows starts one fetch but deletes all three rows.
				case 11:
					// Refresh the current user only once per batch
					if(!refresh){
						if(AVUser.getCurrentUser()!=null){
							AVUser.getCurrentUser().fetchInBackground(new RefreshCallback(this));
						}
						refresh=true;
					}
					obj.deleteInBackground();
					break;
				}
			}
		}
	}

}
