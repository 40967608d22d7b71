/*
 * Drives endless scrolling on the home list. onScrollStateChanged stores the scroll state in
 * offset. onScroll asks for the next page when the end of the list is visible and loading is
 * allowed.
 */
package com.dorbeza.ui.fragment;

import android.widget.AbsListView;
import android.widget.Toast;

import com.dorbeza.FeelingApplication;
import com.dorbeza.widget.LoadingFooter.LoadingState;

class HomeScrollListener implements android.widget.AbsListView.OnScrollListener {
    
    final HomeFragment fragment;
    
     HomeScrollListener(HomeFragment homefragment) {
        
        fragment = homefragment;
    }
    
    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
         // A page loads only when offset is non-zero, the footer is not Loading, TheEnd or Error,
         // and first plus visible reaches the total. The list must also hold more than its header
         // and footer rows, and the adapter must have data. Example: first 10 plus visible 6
         // reaches a total of 16.
         if (fragment.offset != 0&&
                fragment.footerLoader.getState() != LoadingState.Loading && fragment.footerLoader.getState() != LoadingState.TheEnd && fragment.footerLoader.getState() != LoadingState.Error && i + j >= k && k != 0 &&
                k != fragment.listView.getHeaderViewsCount() + fragment.listView.getFooterViewsCount() && fragment.adapter.getCount() > 0) {
            if (fragment.isNetworkAvailable(fragment.getActivity()))
            {
                // The parse task sets loading to true after each page is shown, and loadNextPage
                // runs only then.
                if(fragment.loading)
                    fragment.loadNextPage();
            } else
            {
                Toast.makeText(FeelingApplication.getAppContext(), "\u4F60\u7684\u7F51\u7EDC\u4E0D\u7ED9\u529B\u554A", 0).show();
            }
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // AbsListView reports 0 for idle, 1 for touch scrolling and 2 for fling, so offset is 0
        // whenever the list comes to rest.
        fragment.offset = i;
    }
}
