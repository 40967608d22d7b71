/*
 * After the current user's data is fetched again, broadcasts com.dorbeza.REFRESH_STATUS through
 * the owning find callback's context; a failed fetch sends nothing.
 */
package com.dorbeza.receiver;

import android.content.Intent;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;

class RefreshCallback extends GetCallback<AVObject>{

	final CommunityFindCallback parent;
	RefreshCallback(CommunityFindCallback parent){
		this.parent=parent;
	}
	
	@Override
	public void done(AVObject object, AVException e) {
		if(e==null){
			Intent intent = new Intent("com.dorbeza.REFRESH_STATUS");
			parent.context.sendBroadcast(intent);
		}
	}
	
}
