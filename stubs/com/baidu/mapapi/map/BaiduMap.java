// Stand-in for the Baidu map SDK's BaiduMap (a renderer, not rebuilt): it records what the screen
// sets on it and draws nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    private final List<MapStatusUpdate> statusUpdates = new ArrayList<>();
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public void setMapStatus(MapStatusUpdate update) {
        statusUpdates.add(update);
    }

    /**
     * Records the update as setMapStatus does; the SDK animates it.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        statusUpdates.add(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Void here; the SDK's addOverlay returns the added Overlay.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }
}
