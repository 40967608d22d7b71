/*
 * Configures a OnekeyShare with the silent flag, an optional platform, the classic theme, dialog
 * mode, SSO disabled on authorize and an image path, then shows it.
 */
package com.dorbeza.util;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

public class ShareHelper {

	public static void share( Context context, String platform, boolean silent, String imagePath ) {
		OnekeyShare oneKeyShare = new OnekeyShare();

		// Passed as given: silent=true calls setSilent(true).
		oneKeyShare.setSilent( silent );
		// A null platform leaves the platform unset.
		if ( platform != null ) {
			oneKeyShare.setPlatform( platform );
		}
		oneKeyShare.setTheme( OnekeyShareTheme.CLASSIC );
		oneKeyShare.setDialogMode();
		oneKeyShare.disableSSOWhenAuthorize();
		oneKeyShare.setImagePath(imagePath);

		oneKeyShare.show( context );
	}
}
