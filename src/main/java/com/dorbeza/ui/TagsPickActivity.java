/*
 * Tag picking screen with two AutoLineLayout containers, one for chosen tags and one for all tags,
 * laid out with the same spacing and chip height. When the intent carries a "from" extra, the
 * current user's "tags" string is split on "、" and each piece becomes a chip in the selected
 * container. The full tag list is requested through the getTags cloud function. Its callback
 * receives both containers, the hint, the add-tag button and the input field. addTagView,
 * selectTag and removeTag are non-private helpers that work on the containers passed to them.
 */
package com.dorbeza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.umeng.analytics.MobclickAgent;
import com.dorbeza.R;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.widget.AutoLineLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TagsPickActivity extends Activity  {

    /**
     * Assigned only when the intent has a "from" extra; otherwise it stays null.
     */
    AVUser currentUser;
    Intent intent;
    
    String[] tagArray;//用于存放标签
    String[] selectedTags;//用于读入用户标签作为预设
    
    
    ScrollView chooseScroll;
    
    ArrayList<String> tagList = new ArrayList<String>();
    
    /**
     * Five text colors, paired by index with the five backgrounds in tagBackgrounds. addTagView
     * uses one index for both arrays, so they must stay the same length.
     */
    int[] tagTextColors = {
            0xFF5BC7F8,
            0xFFF7CC4A,
            0xFFF1943E,
            0xFF6BD965,
            0xFFFD725B,
    };
    
    int[] tagBackgrounds = {
            R.drawable.tag_bg_color1,
            R.drawable.tag_bg_color2,
            R.drawable.tag_bg_color3,
            R.drawable.tag_bg_color4,
            R.drawable.tag_bg_color5,
    };
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags_pick);
        
        // Must run before initViews, which reads selectedTags to pre-fill chips.
        loadTagsFromUser();
        //这里设置view的内容
        initViews();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TagsPickActivity");
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TagsPickActivity");
        MobclickAgent.onPause(this);
    }
    
    //判断用户是否是新用户，如果为新用户，则tags读入null数组
    private void loadTagsFromUser(){
        // Any non-null "from" value counts. The current user and its "tags" string must then be
        // non-null, because split is called on the string directly; for example "a、b" becomes
        // {"a", "b"}.
        String str = getIntent().getStringExtra("from");
        if (str != null) {

            //已经注册过了，读取当前用户的标签
            currentUser = AVUser.getCurrentUser();
            String tags = currentUser.getString("tags");
            selectedTags = tags.split("、");
        }
    }
    
    protected void initViews(){
        
        // Both containers get 8dp gaps, 23dp-high children and the same width ratio value of 16,
        // so chips look alike in each.
        final AutoLineLayout tagsSelected = (AutoLineLayout) this.findViewById(R.id.tags_selected);
        tagsSelected.setChildViewWidthSpace(DialogUtil.dpToPx(8));
        tagsSelected.setChildHeightSpace(DialogUtil.dpToPx(8));
        tagsSelected.setChildHeight(DialogUtil.dpToPx(23));
        tagsSelected.setChildWidthRatio(16);
        
        final AutoLineLayout tagsAll = (AutoLineLayout) this.findViewById(R.id.tags_all);
        final EditText mTags = (EditText) this.findViewById(R.id.mtags);
        final TextView tvAddTags = (TextView) this.findViewById(R.id.addtags);
        final TextView tvTagsChooseHint = (TextView) this.findViewById(R.id.tags_choose_hint);
        
        final TextView tvActionTitle = (TextView) this.findViewById(R.id.actionbar_title);
        chooseScroll = (ScrollView) this.findViewById(R.id.tags_choose_scroll);

        final LinearLayout llActionBarAction = (LinearLayout) this.findViewById(R.id.actionbar_action_layout);
        final LinearLayout llActionBarBack = (LinearLayout) this.findViewById(R.id.actionbar_back_layout);
        
        tvActionTitle.setText("贴标签");
        llActionBarAction.setVisibility(View.VISIBLE);
        // The done action receives the selected container.
        llActionBarAction.setOnClickListener(new TagsPickDoneClick(this, tagsSelected));
        llActionBarBack.setOnClickListener(new TagsPickCancelClick(this));
        
        tagsAll.setChildViewWidthSpace(DialogUtil.dpToPx(8));
        tagsAll.setChildHeightSpace(DialogUtil.dpToPx(8));
        tagsAll.setChildHeight(DialogUtil.dpToPx(23));
        tagsAll.setChildWidthRatio(16);
        
        tvTagsChooseHint.setText(this.getString(R.string.tags_choose_hint));
        //发现是修改的时候，删掉提示
        if (selectedTags != null) {
            for (int i = 0; i < selectedTags.length; i++) {
                // Passing -1 makes addTagView pick a random color index.
                this.addTagView(selectedTags[i],
                        tagsSelected,
                        tagsAll,
                        tvTagsChooseHint,
                        -1);
                // The hint is hidden once at least one preset tag exists; a zero-length array
                // leaves it visible.
                tvTagsChooseHint.setVisibility(View.GONE);
            }
        }
        
        Map<String, Object> params = new HashMap<>();
        // No parameters are sent. Most of these views are locals here, so the callback gets them
        // passed in to fill tagsAll and handle the add-tag input.
        CloudHelper.callCloudFunctionInBackground("getTags", params,
                                                  new TagsLoadCallback(this,
                                                                       tagsSelected,
                                                                       tagsAll,
                                                                       tvTagsChooseHint,
                                                                       tvAddTags,
                                                                       mTags));
    }
    
    /**
     * tagNum picks the color index 0..4, and -1 means random: Math.random()*5 is truncated, so
     * 0.73 gives 3.65 and then 3, always within 0..4. Any other value outside 0..4 would index
     * past the arrays. The chip goes into tagsSelected, and its click listener gets both
     * containers and the hint.
     */
    final void addTagView(String tagName,
                          AutoLineLayout tagsSelected,
                          AutoLineLayout tagsAll,
                          TextView tvTagsChooseHint,
                          int tagNum){
        
        Context context = this;
        TextView tvTagAll = new TextView(context);
        if (tagNum == -1) {
            tagNum = (int)(Math.random() * 5);
        }
        int tagTextColor = tagTextColors[tagNum];
        int tagBackground = tagBackgrounds[tagNum];
        
        tvTagAll.setTextColor(tagTextColor);
        tvTagAll.setBackgroundResource(tagBackground);
        tvTagAll.setText(tagName);
        tvTagAll.setGravity(Gravity.CENTER);

        tagsSelected.addView(tvTagAll);

        tvTagAll.setOnClickListener(new TagChipRemoveClick(this, tagsSelected, tvTagAll, tvTagsChooseHint, tagsAll));
    }
    
    /**
     * Each matching child of tagsAll, not just the first, is given the grey 0xFF999999 text and
     * the tag_bg_color6 background.
     */
    final void selectTag(String tagName, AutoLineLayout tagsAll){
        for (int j = 0; j < tagsAll.getChildCount(); j++) {
            TextView localText = (TextView) tagsAll.getChildAt(j);
            if(localText.getText() == tagName){
                int unSelectedTextColor = 0xFF999999;
                int unSelectedTextBackground = R.drawable.tag_bg_color6;
                localText.setTextColor(unSelectedTextColor);
                localText.setBackgroundResource(unSelectedTextBackground);
            }
        }
    }
    
    /**
     * Removes chips from tagsAll whose text matches tagName.
     */
    final void removeTag(String tagName,
                         AutoLineLayout tagsAll){
        for (int k = 0; k < tagsAll.getChildCount(); k++) {
            TextView neighborText = (TextView) tagsAll.getChildAt(k);
            if(neighborText.getText() == tagName){
                tagsAll.removeView(tagsAll.getChildAt(k));
            }
        }
    }
}
