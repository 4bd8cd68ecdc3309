package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical panel of a handle (its first child) and a content (its second child); a tap on the
 * handle shows or hides the content and tells the listener.
 */
public class ExpandablePanel extends LinearLayout {

    public interface OnExpandListener {
        void onExpanding(double percentageOpen);

        void onExpandEnd(View v, View handle);

        void onCollapse(View v, View handle);

        void onExpand(View v, View handle);
    }

    private boolean expanded;
    private OnExpandListener listener;

    public ExpandablePanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View handle = getHandle();
        if (handle != null) {
            handle.setOnClickListener(view -> setExpanded(!expanded, true));
        }
        setExpanded(false);
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Sets the state without telling the listener. */
    public void setExpanded(boolean expanded) {
        setExpanded(expanded, false);
    }

    private void setExpanded(boolean expanded, boolean notify) {
        this.expanded = expanded;
        View content = getContent();
        if (content != null) {
            content.setVisibility(expanded ? VISIBLE : GONE);
        }
        if (notify && listener != null) {
            View handle = getHandle();
            listener.onExpanding(expanded ? 1.0 : 0.0);
            if (expanded) {
                listener.onExpand(content, handle);
            } else {
                listener.onCollapse(content, handle);
            }
            listener.onExpandEnd(content, handle);
        }
    }

    private View getHandle() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getContent() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }
}
