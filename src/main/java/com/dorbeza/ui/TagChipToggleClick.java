/*
 * Toggles a candidate tag chip between unselected and selected. A chip counts as unselected only
 * while its text color is exactly -6710887, the color TagsLoadCallback gives new chips. Selecting
 * it gives it a random palette entry and calls addTagView for the selected layout, capped at 8
 * chips. Deselecting restores the unselected color and background and calls removeTag with the
 * chip's text.
 */
package com.dorbeza.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbeza.R;

class TagChipToggleClick implements View.OnClickListener {
    final TagsLoadCallback owner;
    final TextView tagView;

    TagChipToggleClick(TagsLoadCallback callback, TextView textView) {
        this.owner = callback;
        this.tagView = textView;
    }

    @Override
    public void onClick(View view) {
        if (this.tagView.getCurrentTextColor() == -6710887) {
            // With 8 chips already selected, the pick is refused with a toast and the chip keeps
            // its unselected look.
            if (this.owner.selectedLayout.getChildCount() < 8) {
                // Math.random() is below 1.0, so index runs from 0 to 4. Both tagTextColors and
                // tagBackgrounds need at least five entries.
                int index = (int) (Math.random() * 5.0d);
                int txtColor = this.owner.activity.tagTextColors[index];
                int backgroundDrawable = this.owner.activity.tagBackgrounds[index];
                this.tagView.setTextColor(txtColor);
                this.tagView.setBackgroundResource(backgroundDrawable);
                this.owner.activity.addTagView(this.tagView.getText().toString(), this.owner.selectedLayout, this.owner.candidateLayout, this.owner.statusView, index);
                if (this.owner.selectedLayout.getChildCount() != 0) {
                    this.owner.statusView.setVisibility(8);
                    return;
                }
                return;
            }
            Toast.makeText(this.owner.activity, "最多只能添加8个标签哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        this.tagView.setTextColor(-6710887);
        this.tagView.setBackgroundResource(R.drawable.tag_bg_color6);
        this.owner.activity.removeTag(this.tagView.getText().toString(), this.owner.selectedLayout);
        if (this.owner.selectedLayout.getChildCount() == 0) {
            this.owner.statusView.setVisibility(0);
        }
    }
}
