/*
 * A clickable span for a user name in text. A click opens MainPageActivity with the user's id,
 * nickname and gender as extras. The name is drawn in a male or female colour with no underline.
 */
package com.dorbeza.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.ui.MainPageActivity;

public class UserLinkSpan extends ClickableSpan {
    private final String userId;
    private final String nickname;
    private final boolean male;

    public UserLinkSpan(String userId, String nickname, boolean male) {
        this.userId = userId;
        this.nickname = nickname;
        this.male = male;
    }

    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        Intent intent = new Intent(context, MainPageActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("nickname", nickname);
        // Sent as the boolean "gender" extra, true for male.
        intent.putExtra("gender", male);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // linkColor is set and then applied as the paint colour, so the name takes the gender
        // colour instead of the default link colour.
        ds.linkColor = FeelingApplication.getAppContext().getResources().getColor(male ? R.color.male_text : R.color.female_text);
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
