/*
 * Colours topic matches in the new post input while the user types: after a change that lengthens
 * the text, it wraps each match of the activity's topicPattern in a colour span and puts the
 * spanned text back into the edit field. Putting the text back fires this watcher again, so
 * topicFlag and lastLength keep that second call from doing the work over.
 */
package com.dorbeza.ui;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

import com.dorbeza.R;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

class TopicHighlightWatcher implements TextWatcher {

    int topicColor;
    private boolean topicFlag;
    /**
     * Text length at the end of the previous call; highlighting runs only when the text grows past
     * it, so deletions and same-length replacements leave the text as it is.
     */
    private int lastLength;

    final NewPostActivity activity;

    TopicHighlightWatcher(final NewPostActivity activity) {
        this.activity = activity;
        topicColor = activity.getResources().getColor(R.color.community_topic);
        topicFlag = false;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                  final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
                              final int count) {

    }

    @Override
    public void afterTextChanged(final Editable e) {
        int len = e.length();

        if (len > 0 && len > lastLength) {
            if (!topicFlag) {
                String content = e.toString();
                if (content.contains("#")) {
                    final Matcher matcher = activity.topicPattern.matcher(content);
                    // string stays null when nothing matches, so text that has a # but no match is
                    // not reset.
                    SpannableString string = null;
                    while (matcher.find()) {
                        if (string == null) {
                            string = new SpannableString(content);
                        }
                        final MatchResult m = matcher.toMatchResult();
                        int start = m.start();
                        int end = m.end();
                        string.setSpan(new ForegroundColorSpan(topicColor), start,
                                end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (string != null) {
                        // skip the change caused by re-setting the highlighted text
                        topicFlag = true;
                        // setText replaces the selection along with the text, so the cursor
                        // position is saved first and put back afterwards.
                        final int spointer = activity.inputEdit.getSelectionStart();

                        activity.inputEdit.setText(string);
                        activity.inputEdit.setSelection(spointer);
                    }
                }
            } else {
                // The nested call from setText ends up here: lastLength is still the old value,
                // because the outer call updates it only after setText returns, so the length
                // still counts as growth and this call only clears the flag.
                topicFlag = false;
            }
        } else {
            topicFlag = false;
        }

        lastLength = len;
    }
}
