/*
 * The second step of the update check. It parses the update row's value as JSON and compares its
 * version code with the installed one. When the remote code is higher, it stores the download URL
 * on the UpdateManager. It then asks the manager for the update dialog with the change log, the
 * package size and the matched flag.
 */
package com.dorbeza.widget;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

class UpdateInfoCallback extends FindCallback<AVObject> {

    private final UpdateConfigCallback parent;

    UpdateInfoCallback(UpdateConfigCallback callback) {
        this.parent = callback;
    }

    @Override
    public void done(List<AVObject> configs, AVException e) {
        if (e == null && configs != null && configs.size() > 0) {
            AVObject config = configs.get(0);
            String versions = config.getString("value");
            try {
                JSONObject json = new JSONObject(versions);
                // A missing key gives "0"; a non-numeric value makes parseInt throw
                // NumberFormatException, which the JSONException handler below does not catch.
                String versionCode = json.optString("feelingAndroidVersion", "0");
                int iVersionCode = Integer.parseInt(versionCode);
                // Example: remote 42 against installed 41 shows the dialog, while equal codes do
                // nothing.
                if (iVersionCode > UpdateManager.getVersionCode()) {
                    // The URL is stored before the dialog opens, so the manager can read it from
                    // any action the dialog triggers.
                    parent.owner.apkUrl = json.optString("feelingAndroidUrl");
                    String descriptionStr = json.optString("feelingAndroidChangeLog");
                    String size = json.optString("packageSize");
                    parent.owner.showUpdateDialog(descriptionStr, size, parent.matched);
                }
            } catch (JSONException e1) {
                // Malformed JSON is only logged, and no dialog appears.
                e1.printStackTrace();
            }
        }
    }
}
