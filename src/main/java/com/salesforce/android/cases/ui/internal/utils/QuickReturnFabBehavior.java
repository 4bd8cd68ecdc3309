/*
 * Controls a floating view inside a CoordinatorLayout: it slides the view off-screen once downward
 * nested scrolling adds up to 200 px, and slides it back as soon as the user scrolls up.
 * onNestedPreScroll keeps a running scrollY total and calls hide or show. The Snackbar dependency
 * callbacks keep snackbarOffset up to date, so the view rests above a visible snackbar and does
 * not hide while one is shown. The animation listeners and the scroll handler share the hidden,
 * animatingIn and animatingOut flags. A cancelled slide is reversed into the opposite slide.
 */
package com.salesforce.android.cases.ui.internal.utils;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import animation.AnimationInterpolator;

import com.google.android.material.snackbar.Snackbar;

/**
 * This is the behavior on the floating action button. It determines when
 * the fab will show/hide.
 */
public class QuickReturnFabBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Shared by hide and show, so both directions ease the same way.
     */
    public static final Interpolator INTERPOLATOR = new AnimationInterpolator();

    /**
     * Running total of dy since the last change of direction; its sign tells which way the user is
     * scrolling.
     */
    public int scrollY;
    public boolean animatingIn;
    public boolean animatingOut;
    public boolean hidden;
    /**
     * Zero, or a negative translation that lifts the view above a snackbar; show animates back to
     * this value rather than to 0.
     */
    public float snackbarOffset;

    public QuickReturnFabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepting only the vertical axis means horizontal-only nested scrolls never reach
        // onNestedPreScroll for this view.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // On a change of direction, any running slide is cancelled and the total restarts. For
        // example, scrollY = 150 and dy = -10 resets it to 0 and then to -10. The cancel fires the
        // listener's onAnimationCancel, which may itself start the opposite slide.
        if ((dy > 0 && scrollY < 0) || (dy < 0 && scrollY > 0)) {
            child.animate().cancel();
            scrollY = 0;
        }

        scrollY += dy;
        // Hiding needs the downward total to reach 200, the view not already hidden or leaving,
        // and no snackbar offset. For example, four events of dy = 60 give 60, 120, 180, 240, and
        // the view hides on the fourth.
        if (scrollY >= 200 && !hidden && !animatingOut && snackbarOffset == 0) {
            hide(child);
        } else if (scrollY < 0 && hidden && !animatingIn) {
            show(child);
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Registering the snackbar layout as a dependency is what makes CoordinatorLayout call
        // onDependentViewChanged and onDependentViewRemoved for it.
        return super.layoutDependsOn(parent, child, dependency) || dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            // For a 144 px snackbar at translationY 0 the offset is -144. Halfway in, at
            // translationY 100, it is -44. Once translationY reaches the height, min clamps it to
            // 0.
            snackbarOffset = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
            // While hidden, the offset is only stored; a later show slides to it.
            if (!hidden) {
                child.setTranslationY(snackbarOffset);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        super.onDependentViewRemoved(parent, child, dependency);
        if (dependency instanceof Snackbar.SnackbarLayout) {
            // After the snackbar goes away, the offset is recomputed from the gap between the
            // parent's and child's bottoms, capped at 0, and animated instead of jumped to.
            snackbarOffset = Math.min(0, parent.getBottom() - child.getBottom());
            if (!hidden) {
                child.animate().translationY(snackbarOffset).start();
            }
        }
    }

    public final void hide(final View view) {
        // Both flags are set before the slide starts, so scroll events that arrive during the 200
        // ms animation cannot start another hide.
        animatingOut = true;
        hidden = true;
        // The view moves down by twice its own height, e.g. a 56 px button ends at translationY
        // 112, which is enough to clear the bottom edge.
        ViewPropertyAnimator animation = view.animate()
                .translationY(2 * view.getHeight())
                .setInterpolator(INTERPOLATOR)
                .setDuration(200);

        animation.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                /* Do Nothing */
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatingOut = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // When cancelled, the flag is cleared and, unless a show is already running, the
                // view is brought back so it never stays half hidden.
                animatingOut = false;
                if (!animatingIn) {
                    show(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                /* Do Nothing */
            }
        });

        animation.start();
    }

    public final void show(final View view) {
        animatingIn = true;
        hidden = false;
        // The target is snackbarOffset, not 0, so a returning view lands above any snackbar that
        // is showing.
        ViewPropertyAnimator animation = view.animate()
                .translationY(snackbarOffset)
                .setInterpolator(INTERPOLATOR)
                .setDuration(200);

        animation.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                /* Do Nothing */
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatingIn = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // This mirrors hide's cancel handling: an interrupted show turns into a hide
                // unless one is already under way.
                animatingIn = false;
                if (!animatingOut) {
                    hide(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                /* Do Nothing */
            }
        });

        animation.start();
    }
}
