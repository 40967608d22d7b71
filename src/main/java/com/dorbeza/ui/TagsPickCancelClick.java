/*
 * Closes the tag picker without calling setResult, so the caller receives a cancelled result.
 */
package com.dorbeza.ui;

import android.view.View;

class TagsPickCancelClick implements View.OnClickListener {
    final TagsPickActivity activity;

    TagsPickCancelClick(TagsPickActivity tagsPickActivity) {
        this.activity = tagsPickActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
