/*
 * Serves a fixed list of fragments to a ViewPager through FragmentStatePagerAdapter. Page titles
 * are read once from each fragment's "title" argument and kept in an array for later calls.
 */
package com.dorbeza.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class SimplePageAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

    public SimplePageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * On the first call with fragments present, fills the titles array from every fragment's
     * arguments. If any fragment has no arguments the exception resets the array and returns an
     * empty title, so the next call tries again.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Once built, the cached titles are returned without reading the arguments again.
        if (titles != null && titles.length >= 1) {
            return titles[position];
        } else if (fragments != null && fragments.size() > 0) {
            titles = new String[fragments.size()];
            try {
                for (int i = 0; i < fragments.size(); i++) {
                    titles[i] = fragments.get(i).getArguments().getString("title");
                }
            } catch (Exception ignored) {
                titles = null;
                return "";
            }
            return titles[position];
        }
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        // A null fragment list gives a count of 0, so the pager never asks for an item.
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
