/*
 * Receives the nearby-users cloud result. On success it hands the raw data to a
 * NearbyUsersParseTask for background parsing. On failure it shows a fixed toast, steps pageNo
 * back and marks the footer Error. Either way, a pull-to-refresh spinner that is still running is
 * stopped.
 */
package com.dorbeza.ui.fragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.util.DialogUtil;

class HomeLoadCallback extends FunctionCallback {
    
    final HomeFragment fragment;
    
     HomeLoadCallback(HomeFragment homefragment) {
        
        fragment = homefragment;
    }
    
    @Override
    public void done(Object obj, AVException avexception) {
        if (avexception == null) {
           
            (new NearbyUsersParseTask(this)).execute(obj);
        } else {
            
            DialogUtil.showToast("\u4F60\u7684\u7F51\u7EDC\u4E0D\u7ED9\u529B\u54E6~");
            // pageNo is decremented only above 1, so it never drops below 1; a failure on page 3
            // leaves it at 2.
            if (fragment.pageNo > 1) {
                fragment.pageNo--;
            }
            fragment.footerLoader.setState(com.dorbeza.widget.LoadingFooter.LoadingState.Error, 1000L);
        }
        if (fragment.refreshLayout != null && fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
