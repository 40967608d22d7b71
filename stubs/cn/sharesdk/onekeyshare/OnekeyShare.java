// Stand-in for ShareSDK's OnekeyShare (a social sharing service, not rebuilt): show() only logs
// what would be shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {
    private boolean silent;
    private String platform;
    private String imagePath;

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setDialogMode() {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void show(Context context) {
        Log.i("OnekeyShare", "share " + imagePath + " to " + platform + (silent ? " (silent)" : ""));
    }
}
