/*
 * Shows a searchable list of school names fetched from the "getSchools" cloud function. The host
 * activity must implement SearchBarController, and onAttach throws ClassCastException otherwise.
 * loadSchools shows a blocking progress dialog, binds an ArrayAdapter over displayedSchools and
 * starts the call with SchoolPickQueryCallback, which receives this fragment. The adapter holds
 * displayedSchools itself, so filterSchools rebuilds that list in place from schoolNames or
 * defaultSchools and then notifies the adapter.
 */
package com.dorbeza.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.dorbeza.R;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolPickFragment extends ListViewBaseFragment {

    private ArrayAdapter<String> adapter;
    SearchBarController searchBarController;

    ProgressDialog loadingDialog;

    Map<String, String> schoolIdMap = new HashMap<>();

    /**
     * The full list of names that filterSchools searches.
     */
    List<String> schoolNames = new ArrayList<>();

    /**
     * Shown when the filter is null.
     */
    List<String> defaultSchools = new ArrayList<>();
    private List<String> matchedSchools = new ArrayList<>();
    /**
     * The adapter's backing list, so it must be changed in place rather than replaced.
     */
    private List<String> displayedSchools = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checked at attach time, so a wrong host fails right away rather than on first use.
        if(activity instanceof SearchBarController) {
            this.searchBarController = (SearchBarController) activity;
        }
        else {
            throw new ClassCastException(activity.getClass().getSimpleName() + " must implement SearchBarController");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_school, container, false);
        listView = (ListView) view.findViewById(R.id.choose_school_list);

        listView.setOnScrollListener(new SchoolPickScrollListener(this));
        listView.setOnItemClickListener(new SchoolPickItemClickListener(this));

        loadSchools();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SchoolPickFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SchoolPickFragment");
    }

    private List<String> loadSchools() {
        // Not cancelable, so the user waits until the query callback can dismiss it.
        loadingDialog = DialogUtil.showProgressDialog(activity, "加载中", false);
        loadingDialog.setCancelable(false);
        // The adapter is created once over displayedSchools. Later calls only ask the list to
        // redraw.
        if (adapter == null) {
            adapter = new ArrayAdapter<>(getContext(), R.layout.text_item_layout, displayedSchools);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        CloudHelper.callCloudFunctionInBackground("getSchools", null, new SchoolPickQueryCallback(this));
        return displayedSchools;
    }

    public void filterSchools(String filterString) {
        // A late search-bar callback after detach is ignored.
        if (!this.isAdded()) {
            return;
        }
        if (displayedSchools == null) {
            displayedSchools = new ArrayList<String>();
        }
        // Substring match on every non-empty name. For example, the filter "大" keeps only names
        // containing it, and "" keeps every non-empty name because every string contains the empty
        // string.
        if (filterString != null) {
            matchedSchools.clear();
            for (int i = 0; i < schoolNames.size(); i++) {
                String name = schoolNames.get(i);
                if (name != null && !name.equals("")) {
                    if (schoolNames.get(i).contains(filterString))
                        matchedSchools.add(schoolNames.get(i));
                }

            }
            displayedSchools.clear();
            for (int i = 0; i < matchedSchools.size(); i++) {
                displayedSchools.add(matchedSchools.get(i));
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        } else {
            // A null filter restores the default list instead of the full list.
            displayedSchools.clear();
            displayedSchools.addAll(defaultSchools);

            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Must be implemented by the host activity. It gives the fragment a way to ask for a re-login
     * dialog.
     */
    public static interface SearchBarController {
        public void showReLoginDialog();
    }

}
