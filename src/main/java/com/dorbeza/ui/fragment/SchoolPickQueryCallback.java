/*
 * Receives the cloud function result that lists schools and fills the pick fragment's name list
 * and name-to-id map. The result may be a list of maps or a single map, and each map is read for
 * schoolName and objectId. Afterwards the names are copied into the defaults, the filter is
 * reapplied with null and the loading dialog is closed.
 */
package com.dorbeza.ui.fragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.util.DialogUtil;

import java.util.HashMap;
import java.util.List;

class SchoolPickQueryCallback extends FunctionCallback<Object> {
    final SchoolPickFragment fragment;

    SchoolPickQueryCallback(SchoolPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(Object object, AVException e) {
        if (e == null) {
            String name;
            // A result of any other type adds nothing, but the dialog is still dismissed.
            if (object instanceof List) {
                for (HashMap<String, Object> map : (List<HashMap<String, Object>>) object) {
                    name = (String) map.get("schoolName");
                    this.fragment.schoolNames.add(name);
                    // A repeated name is added to the list again, while its map entry keeps the
                    // last id seen.
                    this.fragment.schoolIdMap.put(name, (String) map.get("objectId"));
                }
            } else if (object instanceof HashMap) {
                HashMap<String, Object> map = (HashMap<String, Object>) object;
                name = (String) map.get("schoolName");
                this.fragment.schoolNames.add(name);
                this.fragment.schoolIdMap.put(name, (String) map.get("objectId"));
            }
            // Every name now in schoolNames is appended to defaultSchools, including any that were
            // there before this call.
            this.fragment.defaultSchools.addAll(this.fragment.schoolNames);
            this.fragment.filterSchools(null);
            DialogUtil.dismissSafely(this.fragment.loadingDialog);
            return;
        }
        // On error the lists stay unchanged; the dialog is closed and a load-failure toast is
        // shown.
        DialogUtil.dismissSafely(this.fragment.loadingDialog);
        DialogUtil.showToast("学校加载失败");
    }
}
