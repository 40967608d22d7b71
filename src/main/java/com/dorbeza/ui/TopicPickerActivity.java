/*
 * Topic picker: a search box with a cancel button above a TopicSearchFragment. Editor actions,
 * typing, focus and the cancel button are handled by listener objects that receive this activity.
 * searchTopics passes the text to the fragment and queries the Topic class for titles containing
 * it, with results sent to TopicSearchFindCallback. selectTopic hands the chosen title to the
 * fragment wrapped in # marks. searchFragment is assigned only in showSearchFragment, so both
 * helpers do nothing until it is set.
 */
package com.dorbeza.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.avos.avoscloud.AVQuery;
import com.umeng.analytics.MobclickAgent;
import com.dorbeza.R;
import com.dorbeza.ui.callback.TitleActionBarHolder;
import com.dorbeza.ui.fragment.TopicSearchFragment;
import com.dorbeza.util.WeakTask;

public class TopicPickerActivity extends BaseActivity {
    
    EditText searchText;
    TextView cancelButton;
    TopicSearchFragment searchFragment;
    
    WeakTask<TopicPickerActivity> activityRef;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_pick_topic);

        showReLoginDialog();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TopicPickerActivity");
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TopicPickerActivity");
        MobclickAgent.onPause(this);
    }
    
    /**
     * 初始化搜索框、标题栏和话题搜索列表
     */
    private void showReLoginDialog() {
        
        searchText = (EditText) ButterKnife.findById(this, R.id.message_search_text);
        cancelButton = (TextView) ButterKnife.findById(this, R.id.message_search_cancel);
        
        // The keyboard's action key shows Done, and the editor action listener set next handles
        // that key.
        searchText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchText.setOnEditorActionListener(new TopicSearchEditorActionListener(this));
        
        searchText.addTextChangedListener(new SearchTextWatcher(this));
        searchText.setOnFocusChangeListener(new TopicSearchFocusListener(this));
        cancelButton.setOnClickListener(new TopicSearchClearClick(this));

        new TitleActionBarHolder(getWindow().getDecorView(), new TopicPickerHeaderBinder(this));

        String type = getIntent().getStringExtra("type");
        // Only the type "new" changes the hint; any other or missing value keeps the hint from the
        // layout.
        if (type != null && type.equals("new")) {
            searchText.setHint("点击输入要创建的话题名");
        }

        showSearchFragment();
    }
    
    /**
     * The fragment is updated first and then the query starts; the callback also receives the
     * search text.
     */
    final void searchTopics(String text) {

        updateFragmentQuery(text);
        
        AVQuery query = AVQuery.getQuery("Topic");
        // whereContains matches substrings, so "run" matches "running".
        query.whereContains("topicTitle", text);
        query.findInBackground(new TopicSearchFindCallback(this, text));
    }
    
    private void updateFragmentQuery(String s) {

        if (searchFragment != null) {
            searchFragment.addNewTopic(s);
        }
    }

    final void selectTopic(String topic) {

        if (searchFragment != null) {
            // For example "travel" is passed as "#travel#", the same wrapped form that
            // TopicActivity's setTitle builds.
            searchFragment.finishWithTopic("#" + topic + "#");
        }
        
    }
    
    private void showSearchFragment() {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        searchFragment = new TopicSearchFragment();
        Bundle bundle = new Bundle();
        // The fragment always gets type "new" here, whatever type the intent carried, and it is
        // added under the tag "topics".
        bundle.putString("type", "new");
        searchFragment.setArguments(bundle);
        transaction.replace(R.id.fragment_container, searchFragment, "topics");
        transaction.commit();
    }
    
}
