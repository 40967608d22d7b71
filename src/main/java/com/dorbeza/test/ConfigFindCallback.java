/*
 * Receives the Config row result for the activity, stores the first row's value as its mask text
 * and shows it in a toast; a failure shows an error toast instead.
 */
package com.dorbeza.test;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;
import com.orhanobut.logger.Logger;

import java.util.List;

class ConfigFindCallback extends FindCallback<AVObject>{

	ConfigFindCallback(FaceDetectLocalActivity fdla){
		this.activity=fdla;
	}
	
	final FaceDetectLocalActivity activity;
	
	@Override public void done(List<AVObject> avObjects, AVException avException) {
			if(avException!=null){
				avException.printStackTrace();
				Toast.makeText(activity, "请求网络失败~", Toast.LENGTH_SHORT).show();
			}else if(!avObjects.isEmpty()){
				AVObject config = avObjects.get(0);
				activity.maskText=(String) config.get("value");
				Toast.makeText(activity, activity.maskText, Toast.LENGTH_SHORT).show();
				Logger.d(activity.maskText);
			}
	}
	
}
