/*
 * Receives the tag list from a cloud function call and builds the tag picker from it. done stores
 * the result as the activity's tagArray and adds one unselected chip per tag to the candidate
 * layout, each with a TagChipToggleClick. It then wires the add button to a TagInputAddClick that
 * shares one new TextView. The fields hold the views those listeners read through this object, so
 * both act on the same selected layout, candidate layout, status view and input field.
 */
package com.dorbeza.ui;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.R;
import com.dorbeza.widget.AutoLineLayout;

import java.util.ArrayList;
import java.util.List;

class TagsLoadCallback extends FunctionCallback<Object> {
    final TagsPickActivity activity;
    /**
     * Layout of the chosen tags. Its child count drives the 8-tag cap and the status view's
     * visibility in both listeners.
     */
    final AutoLineLayout selectedLayout;
    final AutoLineLayout candidateLayout;
    final TextView statusView;
    final TextView addButton;
    final EditText inputText;

    TagsLoadCallback(TagsPickActivity tagsPickActivity, AutoLineLayout autoLineLayout, AutoLineLayout autoLineLayout2, TextView textView, TextView  textView2, EditText editText) {
        this.activity = tagsPickActivity;
        this.selectedLayout = autoLineLayout;
        this.candidateLayout = autoLineLayout2;
        this.statusView = textView;
        this.addButton = textView2;
        this.inputText = editText;
    }

    @Override
    public void done(Object obj, AVException aVException) {
        // Does nothing if the activity is closing, the scroll view is gone, or no result came
        // back. On an exception a failure toast is shown and an empty tag list is used.
        if (aVException != null) {
            if (!this.activity.isFinishing()) {
                Toast.makeText(this.activity, "请求网络失败~", Toast.LENGTH_SHORT).show();
            }
            // An empty list lets done still show the scroll view and wire the add button, with no
            // candidate chips.
            obj = new ArrayList<Object>();
        }
        if (!this.activity.isFinishing() && this.activity.chooseScroll != null && obj != null) {
            this.activity.chooseScroll.setVisibility(0);
            // The result must be a List of Strings; the cast fails for anything else, and toArray
            // throws ArrayStoreException for non-String elements.
            List list = (List)obj;
            this.activity.tagArray = new String[list.size()];
            this.activity.tagArray = (String[]) list.toArray(this.activity.tagArray);
            for (int i = 0; i < this.activity.tagArray.length; i++) {
                final TextView textView = new TextView(this.activity);
                textView.setTextColor(-6710887);
                textView.setBackgroundResource(R.drawable.tag_bg_color6);
                textView.setGravity(17);
                textView.setVisibility(0);
                textView.setText(this.activity.tagArray[i]);
                textView.setOnClickListener(new TagChipToggleClick(this, textView));
                this.candidateLayout.addView(textView);
            }
            final TextView textView2 = new TextView(this.activity);
            textView2.setGravity(17);
            textView2.setVisibility(0);
            this.addButton.setOnClickListener(new TagInputAddClick(this, textView2));
        }
    }
}
