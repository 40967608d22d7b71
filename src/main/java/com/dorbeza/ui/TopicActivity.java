/*
 * Shows the posts for one topic. The intent's "topic" and "topicId" extras become arguments of a
 * CommunityFragment placed in fragment_container, and the title bar is built through
 * TitleActionBarHolder. setTitle writes to that bar's title view and stores the title back into
 * topic wrapped in # marks.
 */
package com.dorbeza.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dorbeza.R;
import com.dorbeza.ui.callback.TitleActionBarHolder;
import com.dorbeza.ui.fragment.CommunityFragment;

public class TopicActivity extends BaseActivity {
    //纯粹显示话题信息界面，自己定义一个Activity
    String  topic;
    private String topicId;
    private TitleActionBarHolder titleHolder;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_hash_tag);

        topic = getIntent().getStringExtra("topic");
        topicId= getIntent().getStringExtra("topicId");

        // Builds the title bar and the post list. It reads both extras, so it has to run after
        // they are stored.
        showReLoginDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TopicActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TopicActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 设置标题栏并加载该话题的帖子列表
     */
    private void showReLoginDialog() {

        // titleHolder is kept so that setTitle can reach the title view, so it must be assigned
        // before setTitle is called.
        titleHolder = new TitleActionBarHolder(getWindow().getDecorView(), new TopicHeaderBinder(this));
        
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        
        Fragment postListFragment = new CommunityFragment();
        
        Bundle bundle = new Bundle();
        bundle.putInt("postType", 1);
        bundle.putInt("type", 0);
        bundle.putString("postTopicId", topicId);
        if (topic != null) {
            // Hash marks are stripped, so "#travel#" becomes "travel". A null topic leaves
            // postTopic unset.
            bundle.putString("postTopic", topic.replace("#", ""));
        }
        
        postListFragment.setArguments(bundle);
        
        transaction.replace(R.id.fragment_container, postListFragment);
        transaction.commit();
    }
    
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView titleView = (TextView) titleHolder.getTitle();
        titleView.setText(title);
        // The plain title is wrapped again, so "travel" becomes "#travel#".
        topic = "#" + title.toString() + "#";
    }
}
