/*
 * Binds the action bar by its fixed layout, back, title and stub ids, so callers pass only the
 * root view and listener.
 */
package com.dorbeza.ui.callback;

import android.view.View;

import com.dorbeza.R;

public class TitleActionBarHolder extends ActionBarHolder {
    public TitleActionBarHolder(View root, ActionBarListener actionBarListener) {
        super(root, R.id.actionbar_title_layout, R.id.actionbar_back, R.id.actionbar_title,
                R.id.actionbar_stub, actionBarListener);
    }
}
