/*
 * The first step of a two-query update check. It reads a comma-separated version list from the
 * first result's value field and sets matched when the running app version is in it. It then
 * queries the Config table for the update-info row. It passes itself to UpdateInfoCallback, so
 * that step can reach both matched and the owner.
 */
package com.dorbeza.widget;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.dorbeza.util.CloudHelper;

import java.util.List;

class UpdateConfigCallback extends FindCallback<AVObject> {

    final UpdateManager owner;
    /**
     * Set once, and never reset to false for a later result.
     */
    boolean matched = false;

    UpdateConfigCallback(UpdateManager manager) {
        this.owner = manager;
    }

    @Override
    public void done(List<AVObject> configs, AVException e) {
        // On an error or an empty result the chain stops here, so the second query never runs.
        if (e == null && configs != null && configs.size() > 0) {
            AVObject config = configs.get(0);
            String versions = config.getString("value");
            // Compared as exact strings, so "1.0, 1.1" splits into "1.0" and " 1.1", and the space
            // blocks a match on 1.1.
            String[] testVersions = versions.split(",");
            String version = CloudHelper.getAppVersion();
            for (String tv : testVersions) {
                if (version.equals(tv)) {
                    matched = true;
                    break;
                }
            }
            AVQuery<AVObject> query = new AVQuery<>("Config");
            query.whereEqualTo("key", "feelingAndroidUpdateInfo");
            query.findInBackground(new UpdateInfoCallback(this));
        }
    }
}
