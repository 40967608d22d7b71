/*
 * Receives the result of the background installation save started in FeelingApplication.onCreate;
 * on success it reads the current installation id into a local, and errors are ignored.
 */
package com.dorbeza;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.SaveCallback;

class InstallationSaveCallback extends SaveCallback {
    final FeelingApplication application;

    InstallationSaveCallback(FeelingApplication application) {
        this.application = application;
    }

    @Override
    public void done(AVException e) {
        // A null exception means the save succeeded.
        if (null == e) {
            AVInstallation installation = AVInstallation.getCurrentInstallation();
            String installationId = installation.getInstallationId();

        }
    }



}
