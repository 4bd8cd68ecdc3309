/*
 * A RelativeLayout that, each time it is attached to a window, requests window insets through
 * ViewCompatHelper.InsetsRequest when ViewCompatHelper.InsetsCheck.shouldApply allows it for this
 * view. Its layout rules are otherwise untouched.
 */
package com.salesforce.android.knowledge.ui.internal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.WeakHashMap;

import viewcompat.InsetsListener;
import viewcompat.ViewCompatHelper;

public class InsetRelativeLayout extends RelativeLayout {
    public InsetRelativeLayout(Context context) {
        super(context);
    }

    public InsetRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsetRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WeakHashMap<View, InsetsListener> listeners = ViewCompatHelper.listeners;
        // The decision is re-evaluated on every attach and is not cached.
        if (ViewCompatHelper.InsetsCheck.shouldApply(this)) {
            ViewCompatHelper.InsetsRequest.request(this);
        }
    }
}
