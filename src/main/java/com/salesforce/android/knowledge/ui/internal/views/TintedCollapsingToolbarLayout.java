/*
 * Styles the collapsing title from the XML text attributes, and recolors the toolbar's navigation
 * and menu icons when the scrims are shown or hidden. The Toolbar child is found lazily on measure
 * or draw and then cached. setScrimsShown picks the target color and either applies it through
 * setToolbarTint at once or runs an animator that starts from currentTint, with TintUpdateListener
 * attached for its frames. setToolbarTint does nothing until a toolbar has been found.
 */
package com.salesforce.android.knowledge.ui.internal.views;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.salesforce.android.knowledge.ui.R;

import androidx.core.content.ContextCompat;

import tint.TintUpdateListener;

import app.ui.text.TextStyler;

public class TintedCollapsingToolbarLayout extends CollapsingToolbarLayout {

    /**
     * This holds the first Toolbar child. It stays null until findToolbar has found one.
     */
    public Toolbar toolbar;
    public ValueAnimator tintAnimator;

    /**
     * Last color passed to setToolbarTint while a toolbar existed. It is the start value of the
     * next animation, so the first animation starts from this initial value.
     */
    public int currentTint = 16777215;

    public TintedCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintedCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // TextStyler reads the same XML attributes. Its typeface is set for both the expanded and
        // collapsed title, so the font stays the same while the bar collapses.
        TextStyler styler = new TextStyler(context, attrs);
        setExpandedTitleTypeface(styler.typeface);
        setCollapsedTitleTypeface(styler.typeface);
        setTitle(styler.applyStyle(getTitle()));
    }

    public final void findToolbar() {
        // Once a toolbar is cached, the child scan is skipped. If there is no Toolbar child, the
        // field stays null and the scan repeats on every measure and draw.
        if (toolbar != null) {
            return;
        }

        Toolbar toolbar = null;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) {
                toolbar = (Toolbar) child;
                break;
            }
        }
        this.toolbar = toolbar;
    }

    @Override
    public void onDraw(Canvas canvas) {
        findToolbar();
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findToolbar();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        super.setScrimsShown(shown, animate);

        // determine the color we want for the toolbar
        int idx = shown ? R.color.salesforce_toolbar_inverted : R.color.salesforce_brand_primary_inverted;
        Object lock = ContextCompat.class;
        // Shown scrims select salesforce_toolbar_inverted and hidden scrims select
        // salesforce_brand_primary_inverted, resolved to a color int for the current context.
        int next = ContextCompat.getColor(getContext(), idx);

        if (animate) {
            if (tintAnimator == null) {
                // The animator is built once, with a 600 ms duration and the update listener, and
                // is reused by later calls.
                tintAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), currentTint, next);
                tintAnimator.setDuration(600);
                tintAnimator.addUpdateListener(new TintUpdateListener(this));
            } else if (tintAnimator.isRunning()) {
                // An animation still running is cancelled before its values are replaced.
                tintAnimator.cancel();
            }

            // The start value is whatever setToolbarTint last stored, so a new animation begins
            // from the last applied color rather than from the old target.
            tintAnimator.setIntValues(currentTint, next);
            tintAnimator.start();
        } else {
            setToolbarTint(next);
        }
    }

    public void setToolbarTint(int color) {
        if (toolbar != null) {
            currentTint = color;
            Drawable icon = toolbar.getNavigationIcon();
            // mutate() gives this drawable its own state, so the color filter does not tint other
            // drawables loaded from the same resource. SRC_IN keeps the icon's shape and replaces
            // its color.
            if (icon != null) {
                icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            Menu menu = toolbar.getMenu();
            // Every menu item's icon gets the same filter. Items without an icon are skipped.
            for (int i = 0; i < menu.size(); i++) {
                icon = menu.getItem(i).getIcon();
                if (icon != null) {
                    icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }
}
