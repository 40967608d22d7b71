// Stand-in for the LeanCloud SDK's AVInstallation (class _Installation): this app install. Its
// installationId is made once and kept in the app's private storage, as the SDK does.
package com.avos.avoscloud;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class AVInstallation extends AVObject {

    private static AVInstallation current;

    public AVInstallation() {
        super("_Installation");
    }

    public static synchronized AVInstallation getCurrentInstallation() {
        String id = AVOSCloud.prefs().getString("installationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            AVOSCloud.prefs().edit().putString("installationId", id).commit();
        }
        if (current == null || !id.equals(current.getInstallationId())) {
            String installationId = id;
            List<AVObject> rows = Store.rows("_Installation", row -> installationId.equals(row.data.get("installationId")));
            if (rows.isEmpty()) {
                current = new AVInstallation();
                current.put("installationId", id);
                current.put("deviceType", "android");
            } else {
                current = Store.copyOut(rows.get(0), new HashSet<>());
            }
        }
        return current;
    }

    public String getInstallationId() {
        return getString("installationId");
    }
}
