/*
 * A FrameLayout that, on each attach to a window, asks ViewCompatHelper.InsetsRequest to request
 * window insets for it, but only when ViewCompatHelper.InsetsCheck.shouldApply approves this view.
 * Apart from that, it behaves like a plain FrameLayout.
 */
package com.salesforce.android.knowledge.ui.internal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.WeakHashMap;

import viewcompat.InsetsListener;
import viewcompat.ViewCompatHelper;

public class InsetFrameLayout extends FrameLayout {
    public InsetFrameLayout(Context context) {
        super(context);
    }

    public InsetFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsetFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WeakHashMap<View, InsetsListener> listeners = ViewCompatHelper.listeners;
        // The check runs on every attach, so a view that is detached and attached again asks
        // again.
        if (ViewCompatHelper.InsetsCheck.shouldApply(this)) {
            ViewCompatHelper.InsetsRequest.request(this);
        }
    }
}
