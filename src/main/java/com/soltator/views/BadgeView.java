package com.soltator.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A small label ("new") shown next to another view: it is added to the target's parent, hidden
 * until show() is called.
 */
public class BadgeView extends androidx.appcompat.widget.AppCompatTextView {
    public final View target;
    public int badgePosition;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setVisibility(View.GONE);
        int padding = Math.round(4 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            parent.addView(this, parent.indexOfChild(target) + 1,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setBadgeBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /** Where the badge sits on its target (1 top left, 2 top right, 3 bottom left, 4 bottom right). */
    public void setBadgePosition(int position) {
        badgePosition = position;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
