/*
 * Ends the tag picker according to how many chips are selected. Three or more are copied into the
 * activity's tagList, saved to the user in some cases, and returned as the "mtags" extra with
 * RESULT_OK. Zero closes the picker without a result. One or two show a toast asking for at least
 * three.
 */
package com.dorbeza.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.dorbeza.ui.callback.SaveUserCallback;
import com.dorbeza.widget.AutoLineLayout;

class TagsPickDoneClick implements View.OnClickListener {
    final TagsPickActivity activity;
    final AutoLineLayout layout;

    TagsPickDoneClick(TagsPickActivity tagsPickActivity, AutoLineLayout autoLineLayout) {
        this.activity = tagsPickActivity;
        this.layout = autoLineLayout;
    }

    @Override
    public void onClick(View view) {
        if (this.layout.getChildCount() >= 3) {
            this.activity.intent = this.activity.getIntent();
            for (int i = 0; i < this.layout.getChildCount(); i++) {
                this.activity.tagList.add(((TextView) this.layout.getChildAt(i)).getText().toString());
            }
            // Tags are saved to the server only when selectedTags is non-null. They are joined
            // with "、", so [a, b, c] becomes "a、b、c"; the count check above guarantees get(0)
            // exists.
            if (this.activity.selectedTags != null) {
                String str = (String) this.activity.tagList.get(0);
                for (int i2 = 1; i2 < this.activity.tagList.size(); i2++) {
                    str = str + "、" + ((String) this.activity.tagList.get(i2));
                }
                try {
                    // Builds a user reference from the current user's objectId without fetching
                    // it, sets "tags", and saves in the background with SaveUserCallback handling
                    // the outcome.
                    AVUser createWithoutData = AVUser.createWithoutData(AVUser.class, this.activity.currentUser.getObjectId());
                    createWithoutData.put("tags", str);
                    createWithoutData.saveInBackground(new SaveUserCallback());
                } catch (AVException e) {
                    e.printStackTrace();
                }
            }
            this.activity.intent.putStringArrayListExtra("mtags", this.activity.tagList);
            this.activity.setResult(-1, this.activity.intent);
            this.activity.finish();
        } else if (this.layout.getChildCount() == 0) {
            this.activity.finish();
        } else if (this.layout.getChildCount() > 0 && this.layout.getChildCount() < 3) {
            Toast.makeText(this.activity, "至少选择3个标签", 0).show();
        }
    }
}
