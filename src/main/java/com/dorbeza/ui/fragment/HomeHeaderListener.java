/*
 * Wires the home action bar once its views are bound. The second view opens the user's own profile
 * and the fourth opens the gender filter dialog; the first and third are left alone.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

class HomeHeaderListener implements com.dorbeza.ui.callback.ActionBarHolder.ActionBarListener {
    
    final HomeFragment fragment;
    
     HomeHeaderListener(HomeFragment homefragment) {
        
        fragment = homefragment;
    }
    
    @Override
    public void onViewsBound(View view, View view1, View view2, View view3) {
        view1.setOnClickListener(new OpenProfileClickListener(this));
        view3.setOnClickListener(new RefreshClickListener(this));
    }
}
