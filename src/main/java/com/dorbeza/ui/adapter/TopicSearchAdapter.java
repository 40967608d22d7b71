/*
 * Shows topic search results in which type 0 items are topics and type 1 items are section
 * headers; for both types each bind inflates a fresh view. A topic shows as "#title#", and the
 * searched keyword is coloured with the topic colour. When topicData is null but newTitle is set,
 * the whole title between the hashes is coloured. setData replaces the keyword and the list
 * together and redraws.
 */
package com.dorbeza.ui.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbeza.R;
import com.dorbeza.ui.fragment.TopicSearchFragment;

import java.util.List;

public class TopicSearchAdapter extends BaseAdapter {

    private String keyword;
    private List<TopicSearchFragment.TopicItem> items;

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public TopicSearchFragment.TopicItem getEntry(int position) {
        // Returns null when no list is set; otherwise the position must be in range.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicSearchFragment.TopicItem tp = items.get(position);
        View view = null;
        if (tp.type == 0) {
            view = android.view.View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null);
            view.setBackgroundColor(view.getResources().getColor(R.color.bg));
            TextView tv = (TextView) view;
            if (tp.topicData != null) {
                String str = "#" + (String) tp.topicData.get("topicTitle") + "#";

                // highlight the searched keyword inside the topic title
                if (keyword != null && str.contains(keyword)) {
                    SpannableString ss = new SpannableString(str);

                    // Only the first match is coloured. For keyword "art" in "#art and art#"
                    // indexOf gives 1 and the end is 4, so characters 1 to 3 are coloured.
                    int startIndex = str.indexOf(keyword);
                    if (startIndex > -1) {
                        int endIndex = startIndex + keyword.length();
                        ss.setSpan(new ForegroundColorSpan(view.getResources().getColor(R.color.community_topic)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv.setText(ss);
                    } else {
                        tv.setText(str);
                    }
                } else {
                    tv.setText(str);
                }
            } else if (tp.newTitle != null) {
                String str = "#" + tp.newTitle + "#";
                SpannableString ss = new SpannableString(str);
                // The span runs from 1 to length minus 1, which leaves out both hashes: newTitle
                // "cats" gives "#cats#" of length 6, so indices 1 to 5 cover "cats".
                ss.setSpan(new ForegroundColorSpan(view.getResources().getColor(R.color.community_topic)), 1, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(ss);
            }
        } else if (tp.type == 1) {
            view = android.view.View.inflate(parent.getContext(), R.layout.view_topic_title, null);
            TextView title = (TextView) view;
            title.setText(tp.label);
            title.setTextSize(14);
        } else {
            // Any other type returns convertView as given, which may be null.
            view = convertView;
        }

        return view;
    }

    /**
     * Keyword and list change together, so highlighting always matches the current results.
     */
    public void setData(String keyword, List<TopicSearchFragment.TopicItem> items) {
        this.items = items;
        this.keyword = keyword;
        this.notifyDataSetChanged();
    }

}
