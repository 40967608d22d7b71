/*
 * Location listener for the home feed that treats onClientReady as failure: it shows a fixed toast
 * and sets the footer to Error. On a location fix it loads nearby users with the current gender
 * filter and the two coordinates.
 */
package com.dorbeza.ui.fragment;

import com.baidu.location.LocationClient;
import com.dorbeza.util.DialogUtil;

class HomeLocationFallbackListener implements com.dorbeza.ui.callback.LocationListener {
    
    final HomeFragment fragment;
    
     HomeLocationFallbackListener(HomeFragment homefragment) {
        
        fragment = homefragment;
    }
    
    @Override
    public void onClientReady(LocationClient locationclient) {
        DialogUtil.showToast("\u5B9A\u4F4D\u5931\u8D25");
        fragment.footerLoader.setState(com.dorbeza.widget.LoadingFooter.LoadingState.Error);
    }
    
    @Override
    public void onLocation(double d, double d1) {
      
        // pageNo is left unchanged, so this load uses whatever page the fragment is on.
        fragment.loadNearbyUsers(fragment.genderFilter, d, d1);
      
    }
}
