package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A button in the app's title typeface. */
public class WhitneyButton extends AppCompatButton {

    public WhitneyButton(Context context) {
        this(context, null);
    }

    public WhitneyButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public WhitneyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(ViewUtils.TITLE_TYPEFACE);
    }
}
