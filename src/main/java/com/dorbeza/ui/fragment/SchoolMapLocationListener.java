/*
 * Passes location results and client readiness on to the school map fragment, and ignores
 * callbacks that arrive after the fragment has been detached.
 */
package com.dorbeza.ui.fragment;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.dorbeza.ui.callback.LocationListener;

class SchoolMapLocationListener implements LocationListener {
    final SchoolMapFragment fragment;

    SchoolMapLocationListener(SchoolMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocation(double latitude, double longitude) {
        // isAdded keeps the fragment from being touched when it is no longer attached to an
        // activity.
        if (fragment.isAdded()) {
            fragment.locateSchool(new LatLng(latitude, longitude));
        }
    }

    @Override
    public void onClientReady(LocationClient client) {
        if (fragment.isAdded()) {
            // Reports -1 when the client is ready; SchoolMapErrorRunnable treats any negative
            // index as the failure state.
            fragment.showLocateState(-1);
        }
    }
}
