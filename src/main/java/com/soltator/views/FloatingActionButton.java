package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One button of a FloatingActionMenu.
 */
public class FloatingActionButton extends com.google.android.material.floatingactionbutton.FloatingActionButton {
    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
