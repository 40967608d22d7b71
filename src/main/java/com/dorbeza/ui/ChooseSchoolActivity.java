/*
 * Runs the school-choosing screen: a search box above a container that switches between a map
 * fragment and a pick fragment. initViews wires the title bar, the search box listeners and the
 * cancel button, then shows the map fragment. Each text edit schedules one shared search task on
 * the edit text, and the cancel button clears focus and text and returns to the map. showFragment
 * hides every fragment the manager holds before showing the requested one.
 */
package com.dorbeza.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.dorbeza.R;
import com.dorbeza.ui.callback.TitleActionBarHolder;
import com.dorbeza.ui.fragment.SchoolMapFragment;
import com.dorbeza.ui.fragment.SchoolPickFragment;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.WeakTask;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 选择学校页面
 */
public class ChooseSchoolActivity extends BaseActivity implements
        View.OnClickListener, SchoolPickFragment.SearchBarController {

    EditText searchEditText;
    TextView cancelView;
    /**
     * Created on the first edit and reused for every later one; it holds the activity only through
     * a WeakReference.
     */
    WeakTask<ChooseSchoolActivity> searchRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_school);
        initViews();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Paired with MobclickAgent.onPause below so the analytics library records each visible
    	// period of this screen.
    	MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }

    private void initViews() {
        // The holder instance is not stored; it is built only for its work on the decor view.
        new TitleActionBarHolder(getWindow().getDecorView(),
                new SchoolViewHolderBinder(this));
        cancelView = ButterKnife.findById(this, R.id.choose_school_cancel);
        searchEditText = ButterKnife.findById(this, R.id.choose_school_search_text);
        // Only afterTextChanged in this watcher acts; the other two callbacks record or do
        // nothing.
        searchEditText.addTextChangedListener(new SearchTextWatcher());
        // SchoolFocusListener gets the activity so it can react to focus on the search box.
        searchEditText.setOnFocusChangeListener(new SchoolFocusListener(this));
        cancelView.setOnClickListener(this);
        // 显示默认的Fragment
        showFragment("SchoolMapFragment");
    }

    class SearchTextWatcher implements TextWatcher {
        final ChooseSchoolActivity activity = ChooseSchoolActivity.this;
        int beforeStart;

        private SearchTextWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            beforeStart = count;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (searchRunnable == null) {
                searchRunnable = new WeakTask<>(new WeakReference<>(ChooseSchoolActivity.this));
                searchRunnable.setTask(new SchoolSearchRunnable(this));
            }
            // A non-empty text waits 300 ms before the task runs; an empty one (for example after
            // cancel clears the box) posts it with no delay. Earlier posts are not removed here,
            // so each edit posts the task again.
            searchEditText.postDelayed(searchRunnable, s.length() > 0 ? 300 : 0);
        }

    }

    /**
     * Looks the fragment up by tag first so a fragment kept by the manager across recreation is
     * reused rather than duplicated; only the two tags below can create a new one, and any other
     * tag throws.
     */
    final Fragment showFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            if ("SchoolPickFragment".equals(tag)) {
                fragment = new SchoolPickFragment();
            } else if ("SchoolMapFragment".equals(tag)) {
                fragment = new SchoolMapFragment();
            } else {
                throw new IllegalStateException(
                        "This fragment tag is not supported");
            }
        }

        // When the fragment is already added and showing, no transaction is made and the same
        // instance is returned.
        if (!fragment.isAdded() || fragment.isHidden()) {

            FragmentTransaction trans = getSupportFragmentManager()
                    .beginTransaction();

            List<Fragment> fragments = getSupportFragmentManager()
                    .getFragments();

            // Guarded because the support manager's fragment list can be null when nothing has
            // been added yet.
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    // This hides the target too if it is added; the show call later in the same
                    // transaction overrides that.
                    trans.hide(fragments.get(i));
                }
            }

            // Added only once under its tag, so a later call for the same tag finds it by
            // findFragmentByTag.
            if (!fragment.isAdded()) {
                trans.add(R.id.fragment_container, fragment, tag);
            }

            trans.show(fragment);
            trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

            trans.commit();

        }

        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.choose_school_cancel:
            // Clears focus, hides the keyboard and hides the cancel button before the text is
            // cleared.
            showReLoginDialog();
            // Clearing the text fires afterTextChanged with length 0, which posts the search task
            // with no delay.
            searchEditText.setText(""); // clear search text
            showFragment("SchoolMapFragment");
            break;
        case R.id.actionbar_back:
            finish();
            break;
        default:
            break;
        }

    }

    @Override
    public void showReLoginDialog() {
        // Guards against a call before initViews has assigned the views, since the pick fragment
        // calls this through SearchBarController.
        if (searchEditText != null) {
            searchEditText.clearFocus();
            DialogUtil.hideKeyboard(searchEditText);
            cancelView.setVisibility(View.GONE);
        }
    }
}
