/*
 * Adds a typed tag. The input is cleared, its text is written into the shared TextView, which is
 * styled with a random palette entry and handed to addTagView, and the status view is hidden once
 * the selected layout has chips. Empty input and a full layout of 8 chips are refused with toasts.
 */
package com.dorbeza.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class TagInputAddClick implements View.OnClickListener {
    final TagsLoadCallback owner;
    final TextView tagView;

    TagInputAddClick(TagsLoadCallback callback, TextView textView) {
        this.owner = callback;
        this.tagView = textView;
    }

    @Override
    public void onClick(View view) {
        // Input made only of spaces passes this length check.
        if (this.owner.inputText.getText().toString().length() > 0) {
            if (this.owner.selectedLayout.getChildCount() < 8) {
                String text = this.owner.inputText.getText().toString();
                // The text was read on the line above because setText(null) empties the field.
                this.owner.inputText.setText(null);
                // This same TextView instance is written on every add, since TagsLoadCallback
                // creates it once per load.
                this.tagView.setText(text);
                int index = (int) (Math.random() * 5.0d);
                int textColor = this.owner.activity.tagTextColors[index];
                int backgroundDrawable = this.owner.activity.tagBackgrounds[index];
                this.tagView.setTextColor(textColor);
                this.tagView.setGravity(17);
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
        Toast.makeText(this.owner.activity, "请至少输入一丢丢", Toast.LENGTH_SHORT).show();
    }
}
