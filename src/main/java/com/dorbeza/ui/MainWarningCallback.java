/*
 * Stores a default post warning text, fetched from the server, in preferences.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.util.PrefsHelper;

import java.util.List;

class MainWarningCallback extends FindCallback<AVObject>{
    final MainActivity activity;

    MainWarningCallback(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void done(List<AVObject> list, AVException e) {
        // Only the first object's value field is saved. An error or empty result leaves the stored
        // warning unchanged.
        if(e==null && list != null &&list.size()>0){
            AVObject warningObj =  list.get(0);
            String warning = warningObj.getString("value");
            PrefsHelper.putString2(FeelingApplication.getAppContext(), "defaultPostWarning", warning);
        }
    }
}
