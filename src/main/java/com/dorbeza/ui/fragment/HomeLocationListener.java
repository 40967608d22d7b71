package com.dorbeza.ui.fragment;

import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.dorbeza.FeelingApplication;

class HomeLocationListener implements com.dorbeza.ui.callback.LocationListener {
    
    final HomeFragment fragment;
    
     HomeLocationListener(HomeFragment homefragment) {
        
        fragment = homefragment;
    }
    
    /**
     * This listener treats onClientReady as the failure path: it shows a toast, sets the footer
     * to Error and stops the refresh spinner.
     */
    @Override
    public void onClientReady(LocationClient locationclient) {
        Toast.makeText(FeelingApplication.getAppContext(), "\u5B9A\u4F4D\u5931\u8D25", 1).show();
        fragment.footerLoader.setState(com.dorbeza.widget.LoadingFooter.LoadingState.Error);
        fragment.refreshLayout.setRefreshing(false);
    }
    
    /**
     * A fresh location fix restarts paging at page 1 before loading.
     */
    @Override
    public void onLocation(double d, double d1) {
        fragment.pageNo = 1;
        fragment.loadNearbyUsers(fragment.genderFilter, d, d1);
    }
}
