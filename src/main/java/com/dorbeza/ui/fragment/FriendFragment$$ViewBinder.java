/*
 * Connects FriendFragment's bound fields and handler methods to views found by id in source. bind
 * looks up each view, casts it into the matching field and attaches listeners. These listeners
 * forward focus changes, text edits, cancel clicks, and list clicks and long clicks to the
 * target's methods. unbind only nulls the five fields and leaves those listeners on the views.
 */
package com.dorbeza.ui.fragment;

import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorbeza.R;

public class FriendFragment$$ViewBinder<T extends com.dorbeza.ui.fragment.FriendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field and
    // methods that needed the view so the error points at them.
    view = (View) finder.findRequiredView(source, R.id.message_search_text, "field 'mSearchText', method 'onSearchFocusChange', and method 'onSearchTextChanged'");
    target.mSearchText = (EditText) finder.castView(view, R.id.message_search_text, "field 'mSearchText'");
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(
        android.view.View p0,
        boolean p1
      ) {
        target.onSearchFocusChange(p0, p1);
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void afterTextChanged(
        android.text.Editable p0
      ) {
        target.onSearchTextChanged(p0);
      }
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });
    view = (View) finder.findRequiredView(source, R.id.message_search_cancel, "field 'mSearchCancelBtn' and method 'onSearchCancelClick'");
    target.mSearchCancelBtn = (TextView) finder.castView(view, R.id.message_search_cancel, "field 'mSearchCancelBtn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSearchCancelClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.message_list, "field 'mListView', method 'onListItemClick', and method 'onListItemLongClick'");
    target.mListView = (ListView) finder.castView(view, R.id.message_list, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        android.widget.AdapterView<?> p0,
        android.view.View p1,
        int p2,
        long p3
      ) {
        target.onListItemClick(p0, p1, p2, p3);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override public boolean onItemLongClick(
        android.widget.AdapterView<?> p0,
        android.view.View p1,
        int p2,
        long p3
      ) {
        // The fragment's boolean is returned as is, so onListItemLongClick decides whether the
        // long press is consumed.
        return target.onListItemLongClick(p0, p1, p2, p3);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.message_no_friend_hint, "field 'mHintLayout'");
    target.mHintLayout = (LinearLayout) finder.castView(view, R.id.message_no_friend_hint, "field 'mHintLayout'");
    view = (View) finder.findRequiredView(source, R.id.message_list_text_2, "field 'mHintText'");
    target.mHintText = (TextView) finder.castView(view, R.id.message_list_text_2, "field 'mHintText'");
  }

  /**
   * The listeners set in bind are not removed, and each still holds target as long as its view
   * keeps it.
   */
  @Override public void unbind(T target) {
    target.mSearchText = null;
    target.mSearchCancelBtn = null;
    target.mListView = null;
    target.mHintLayout = null;
    target.mHintText = null;
  }
}
