/*
 * Location listener for the login screen. Coordinates are ignored; when the location client
 * reports ready, a location-failed toast is shown.
 */
package com.dorbeza.ui;

import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.dorbeza.FeelingApplication;
import com.dorbeza.ui.callback.LocationListener;

class LoginLocationListener implements LocationListener {
    final LoginActivity activity;

    LoginLocationListener(LoginActivity activity){
        this.activity=activity;
    }

    @Override
    public void onLocation(double latitude, double longitude) {

    }

    @Override
    public void onClientReady(LocationClient locationClient) {
        Toast.makeText(FeelingApplication.getAppContext(), "定位失败", Toast.LENGTH_SHORT).show();
    }
}
