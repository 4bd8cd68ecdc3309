package com.soltator.views;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A mentioned user's name in a text: bold, and a click opens that user's profile.
 */
public class UserNameClickableSpan extends ClickableSpan {
    public final long userId;
    public final String alias;

    public UserNameClickableSpan(long userId, String alias) {
        this.userId = userId;
        this.alias = alias;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent();
        intent.setClassName(widget.getContext(), "com.soltator.profile.UserProfileActivity");
        intent.putExtra("arg_user_id", userId);
        widget.getContext().startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setFakeBoldText(true);
    }
}
