package com.soltator.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Short fades for showing, hiding and changing views.
 */
public class AnimationUtils {
    public static final long DURATION = 200L;

    /** Fades the views in, making them visible first. */
    public static void showView(View... views) {
        for (View view : views) {
            if (view == null || (view.getVisibility() == View.VISIBLE && view.getAlpha() == 1f)) {
                continue;
            }
            view.animate().cancel();
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(DURATION).start();
        }
    }

    /** Fades the views out and leaves them GONE. */
    public static void hideView(View... views) {
        for (View view : views) {
            hideView(view, View.GONE);
        }
    }

    /** Fades the view out and leaves it with the given visibility (GONE or INVISIBLE). */
    public static void hideView(final View view, final int visibility) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            if (view != null) {
                view.setVisibility(visibility);
            }
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visibility);
                view.setAlpha(1f);
            }
        }).start();
    }

    public static void changeText(TextView textView, int textRes) {
        changeText(textView, textView.getContext().getString(textRes));
    }

    /** Fades the text out, swaps it and fades it back in. */
    public static void changeText(final TextView textView, final CharSequence text) {
        textView.animate().cancel();
        textView.animate().alpha(0f).setDuration(DURATION / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                textView.setText(text);
                textView.animate().alpha(1f).setDuration(DURATION / 2).start();
            }
        }).start();
    }

    /** Fades the image out, swaps it and fades it back in. */
    public static void changeImage(final ImageView imageView, final int imageRes) {
        imageView.animate().cancel();
        imageView.animate().alpha(0f).setDuration(DURATION / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                imageView.setImageResource(imageRes);
                imageView.animate().alpha(1f).setDuration(DURATION / 2).start();
            }
        }).start();
    }
}
