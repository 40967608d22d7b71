// Stand-in for the Baidu location SDK's LocationClient (a device, not rebuilt): the position comes
// from the system property feeling.location, "latitude,longitude" (default 39.9906,116.3097, in
// Haidian, Beijing). start() hands one GPS fix to each registered listener on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String LOCATION_PROPERTY = "feeling.location";

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        String[] latLng = System.getProperty(LOCATION_PROPERTY, "39.9906,116.3097").split(",");
        final BDLocation location = new BDLocation(BDLocation.TypeGpsLocation,
                Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    if (started) listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
