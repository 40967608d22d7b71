/*
 * Handles taps in the topic search list, where only items of type 0 react. In "view" mode a tap
 * opens TopicActivity for that topic. In "new" mode the fragment finishes with the topic title
 * wrapped in # marks.
 */
package com.dorbeza.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorbeza.ui.TopicActivity;

class TopicSearchItemClickListener implements AdapterView.OnItemClickListener {
    final TopicSearchFragment fragment;

    TopicSearchItemClickListener(TopicSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TopicSearchFragment.TopicItem item = this.fragment.topicAdapter.getEntry(position);
        if (item.type == 0) {
            String title;
            // A type string other than "view" or "new" makes the tap do nothing.
            if (this.fragment.type.equals("view")) {
                Intent intent = new Intent(this.fragment.getContext(), TopicActivity.class);
                // The title is wrapped as #title#, so Music becomes #Music#; the id is looked up
                // from the same raw title.
                intent.putExtra("topic", "#" + ((String) item.topicData.get("topicTitle")) + "#");
                intent.putExtra("topicId", this.fragment.getTopicObjectId(item.topicData.get("topicTitle")));
                this.fragment.startActivity(intent);
            } else if (this.fragment.type.equals("new")) {
                // When the item has no topicData, newTitle is used in its place.
                if (item.topicData != null) {
                    title = (String) item.topicData.get("topicTitle");
                } else {
                    title = item.newTitle;
                }
                this.fragment.finishWithTopic("#" + title + "#");
            }
        }
    }
}
