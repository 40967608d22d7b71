/*
 * Hosts two child fragments under a two-label tab bar and switches between them. onCreateView
 * binds the tab bar, registers a click handler and shows tab 0. Each tab click calls showTab,
 * which reuses a child found by its tag or adds a new one, then hides every other child. The child
 * being shown is kept in currentFragment, and start and stop forward to it, so they depend on
 * showTab having run at least once.
 */
package com.dorbeza.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorbeza.R;
import com.dorbeza.ui.callback.PlaneController;
import com.dorbeza.widget.TextTab;

import java.util.List;

public class MessageFragmentContainer extends BaseFragment implements PlaneController {

    @Bind(R.id.actionbar_tab_layout)
    TextTab mTabLayout;

    /**
     * Set only by showTab, so it stays null until onCreateView has shown the first tab.
     */
    private Fragment currentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_message_container, container, false);

        ButterKnife.bind(this, view);
        mTabLayout.setTabItems("消息", "好友");
        mTabLayout.setTabClickListener(new TabClickHandler());
        showTab(0);
        return view;
    }

    private void showTab(int position) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The list is read before anything is added in this transaction, so a child created below
        // is not in it and the hide loop skips it.
        List<Fragment> fragments = getChildFragmentManager().getFragments();

        final String messageFragmentTag = "MessageFragment";
        final String friendFragmentTag = "FriendFragment";

        String currentTag;

        // Position 0 selects the message tab, and any other position selects the friend tab.
        if (position == 0) {
            currentTag = messageFragmentTag;
        } else {
            currentTag = friendFragmentTag;
        }

        // The tag lookup returns the same instance on later clicks, so a hidden child keeps its
        // state instead of being recreated.
        currentFragment = getChildFragmentManager().findFragmentByTag(currentTag);

        // A new child is created and added when none has this tag, or when the manager reports no
        // fragment list at all.
        if (currentFragment == null || fragments == null) {
            if (position == 0) {
                currentFragment = new MessageFragment();
            } else {
                currentFragment = new FriendFragment();
            }

            fragmentTransaction.add(R.id.message_container, currentFragment, currentTag);
        }

        // Hides every child already attached, including the one about to be shown. The show call
        // that follows comes later in the same transaction and takes effect over it.
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                fragmentTransaction.hide(fragment);
            }
        }

        fragmentTransaction.show(currentFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Commits even after the host's state has been saved, so a late tab switch does not throw,
        // but it may not survive recreation.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Both child fragment types must implement PlaneController for this cast to succeed.
     */
    @Override
    public void start() {
        ((PlaneController) currentFragment).start();
    }

    @Override
    public void stop() {
        ((PlaneController) currentFragment).stop();
    }

    @Override
    public void setMode(int mode) {

    }

    private class TabClickHandler implements TextTab.TabClickListener {

        @Override
        public void onTabClick(View view, int position) {
            // Clicks are ignored while the fragment is not added to an activity, so no child
            // transaction is started then.
            if (isAdded()) {
                showTab(position);
            }
        }
    }
}
