/*
 * When the container's search field gains focus, the search UI is shown. When it loses focus, only
 * the keyboard is hidden for searchInput, and the search UI stays as it is.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

import com.dorbeza.util.DialogUtil;

class SearchFocusListener implements View.OnFocusChangeListener {

    final CommunityFragmentContainer container;

    SearchFocusListener(CommunityFragmentContainer container) {
        this.container = container;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        if (focus)
            container.showSearch();
        else
            DialogUtil.hideKeyboard(container.searchInput);
    }
}
