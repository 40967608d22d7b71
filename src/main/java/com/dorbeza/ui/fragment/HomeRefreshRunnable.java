/*
 * Posted by the parse task after it shows users; once the delay passes, it asks the home fragment
 * to show its tip.
 */
package com.dorbeza.ui.fragment;

class HomeRefreshRunnable implements Runnable {
    
    final NearbyUsersParseTask parent;
    
     HomeRefreshRunnable(NearbyUsersParseTask nearbyusersparsetask) {
        
        parent = nearbyusersparsetask;
    }
    
    @Override
    public void run() {
        parent.parent.fragment.showHomeTip();
    }
}
