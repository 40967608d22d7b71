/*
 * Shares a local image to QQ through the Tencent SDK. It builds a Bundle of the app name, request
 * type, image path and a cflag whose low bit follows toQQzone.
 */
package com.dorbeza.util;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QqShare {
	Activity activity;

	public static Tencent api;
	// 图片分享类型
	private int shareType = 5;
	String imagePath = "/storage/emulated/0/Tencent/QQ_Images/3886179166c5cc81.jpg";
	private int flags = 0x00;
	IUiListener listener = new QqShareListener(this);


	public QqShare(Activity activity) {
		this.activity=activity;
	}


	public  void shareImage(Boolean toQQzone,String localUrl){


				final Bundle params = new Bundle();

				// A new Tencent instance is created on each call and replaces the one in the
				// static api field.
				api = Tencent.createInstance("YOUR_QQ_APP_ID", activity);

				params.putString("appName", "Feeling");
				params.putInt("req_type", shareType);
				params.putString("imageLocalUrl",localUrl);

		if (toQQzone) {
			// Only bit 0 is changed. The other bits of flags, zero at start, carry over across
			// calls on this instance.
			flags |= 1;
		} else {
			flags &= ~1;
		}

		params.putInt("cflag",flags);
				api.shareToQQ(activity, params, null);

			}





}
