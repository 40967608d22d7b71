/*
 * Handles a tap on the fourth header view by opening the home fragment's gender filter dialog; it
 * reloads nothing itself.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

class RefreshClickListener implements android.view.View.OnClickListener {
    
    final HomeHeaderListener parent;
    
     RefreshClickListener(HomeHeaderListener homeheaderlistener) {
        
        parent = homeheaderlistener;
    }
    
    @Override
    public void onClick(View view) {
        parent.fragment.showGenderFilterDialog();
    }
}
