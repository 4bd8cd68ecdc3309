/*
 * Binds the progress_bar_fullscreen layout, whose root FrameLayout is the only bound view; it is
 * exposed both through getRoot and as the progressBarContainer field.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soltator.views.R;

import java.util.Objects;

/**
 * The ViewBinding for progress_bar_fullscreen.xml.
 */
public final class ProgressBarFullscreenBinding {
    private final FrameLayout rootView;

    public final FrameLayout progressBarContainer;

    private ProgressBarFullscreenBinding(FrameLayout rootView,
            FrameLayout progressBarContainer) {
        this.rootView = rootView;
        this.progressBarContainer = progressBarContainer;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ProgressBarFullscreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent makes addView throw NullPointerException before bind
     * runs.
     */
    public static ProgressBarFullscreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.progress_bar_fullscreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With no child lookups, requireNonNull is the only check: a null rootView throws
     * NullPointerException with the message rootView, and a root that is not a FrameLayout throws
     * ClassCastException at the cast.
     */
    public static ProgressBarFullscreenBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");

        FrameLayout progressBarContainer = (FrameLayout) rootView;

        return new ProgressBarFullscreenBinding((FrameLayout) rootView, progressBarContainer);
    }
}
