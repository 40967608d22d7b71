/*
 * Applies the gender filter chosen in the sort dialog. Choices 0, 1 and 2 set genderFilter to the
 * same number, reload the feed and jump the list back to the top. Any other index is ignored.
 */
package com.dorbeza.ui.fragment;

import android.content.DialogInterface;

class HomeSortDialogListener implements android.content.DialogInterface.OnClickListener {
    
    final HomeFragment fragment;
    
     HomeSortDialogListener(HomeFragment homefragment) {
        
        fragment = homefragment;
    }
    
    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        
        switch (i) {
        case 0: 
            fragment.genderFilter = 0;
            // The filter is set before reload, since later loads read genderFilter from the
            // fragment.
            fragment.reload();
            fragment.listView.setSelection(0);
            break;
        
        case 1: 
            fragment.genderFilter = 1;
            fragment.reload();
            fragment.listView.setSelection(0);
            break;
        
        case 2: 
            fragment.genderFilter = 2;
            fragment.reload();
            fragment.listView.setSelection(0);
            break;
        }
    }
}
