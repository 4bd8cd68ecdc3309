package com.soltator.views;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A clickable part of a text view's text that hands the click to a listener.
 */
public class ClickSpan extends ClickableSpan {

    public interface OnClickListener {
        void onClick(View view);
    }

    public final OnClickListener listener;
    public final Integer color;

    public ClickSpan(OnClickListener listener, Integer color) {
        this.listener = listener;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setUnderlineText(false);
        if (color != null) {
            paint.setColor(color);
        }
    }

    /**
     * Makes the first occurrence of clickableText in the view's text clickable; a null color keeps
     * the link colour. Text that does not occur leaves the view as it was.
     */
    public static void clickify(TextView view, String clickableText, OnClickListener listener, Integer color) {
        CharSequence text = view.getText();
        int start = text.toString().indexOf(clickableText);
        if (clickableText == null || start < 0) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickSpan(listener, color), start, start + clickableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
