package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The "editor's pick" badge on a wine card: a label and the deal's saving. */
public class EditorPickBadge extends ConstraintLayout {

    public EditorPickBadge(Context context) {
        super(context);
    }

    public EditorPickBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
