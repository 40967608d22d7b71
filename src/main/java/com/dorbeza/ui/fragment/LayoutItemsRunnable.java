package com.dorbeza.ui.fragment;

/**
 * Lays out the card grid afresh from the fragment's current models.
 */
class LayoutItemsRunnable implements Runnable {

    final MainPageFragment fragment;

    LayoutItemsRunnable(MainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Views are unbound once the fragment is no longer added.
        if (fragment.isAdded()) {
            fragment.ll_left.removeAllViews();
            fragment.ll_right.removeAllViews();
            fragment.layoutItems();
        }
    }
}
