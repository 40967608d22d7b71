/*
 * Callback for a latitude and longitude fix and for a ready LocationClient.
 */
package com.dorbeza.ui.callback;

import com.baidu.location.LocationClient;

public interface LocationListener{

    public void onLocation(double latitude,double longitude);

    public void onClientReady(LocationClient client);

}
