/*
 * Extends the Material bottom sheet behaviour with a public switch, interactionEnabled, that gates
 * every touch and nested-scroll hook. While the flag is true each override defers to
 * BottomSheetBehavior. While it is false, touches are neither intercepted nor handled, flings and
 * pre-scrolls are not consumed, and nested scrolls are refused, so the sheet stays where it is.
 * The flag is read on every event, so flipping it takes effect on the next one.
 */
package com.soltator.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class LockableBottomSheetBehaviour<V extends View> extends BottomSheetBehavior<V> {

    /**
     * No listener is told when this changes; setting it mid-gesture just stops the remaining
     * events from reaching the base behaviour.
     */
    public boolean interactionEnabled = true;

    public LockableBottomSheetBehaviour() {
    }

    /**
     * Used when the behaviour is declared in a layout through the layout_behavior attribute.
     */
    public LockableBottomSheetBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        boolean isInterceptTouchEvent = interactionEnabled && super.onInterceptTouchEvent(parent, child, event);

        if (isInterceptTouchEvent) {
            return true;
        }

        return false;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child,
                                    View target, float velocityX, float velocityY) {
        boolean isOnNestedPreFling = interactionEnabled && super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);

        if (isOnNestedPreFling) {
            return true;
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child,
                                  View target, int dx, int dy, int[] consumed, int type) {
        // Skipping the base call leaves consumed untouched, so the scrolling child keeps the whole
        // dy.
        if (interactionEnabled) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child,
                                       View directTargetChild, View target, int axes, int type) {
        if (interactionEnabled) {
            // The base call's result is discarded: when enabled, any nested scroll whose axes
            // include SCROLL_AXIS_VERTICAL is accepted, and a purely horizontal one is refused.
            super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
        }
        return interactionEnabled && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int type) {
        if (interactionEnabled) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type);
        }
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        boolean isTouchEvent = interactionEnabled && super.onTouchEvent(parent, child, event);

        if (isTouchEvent) {
            return true;
        }
        return false;
    }
}
