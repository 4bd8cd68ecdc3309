/*
 * Runs when an animation on a view ends: shows the presentation's Ken Burns button, hides the
 * animated view and then clicks the button from code.
 */
package app.market.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.soltator.elbevik.activities.IxdaTixPresentationActivity;

public class FadeOutAndClickListener extends AnimatorListenerAdapter {

    public final IxdaTixPresentationActivity activity;
    public final View view;

    @Override
    public void onAnimationEnd(Animator animator) {
        this.activity.binding.kenBurnsButton.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the view's layout space, and clearing its listener stops the hidden view
        // from taking clicks.
        this.view.setVisibility(View.INVISIBLE);
        this.view.setOnClickListener(null);
        // The button is made visible first, so the click acts on a shown button.
        this.activity.binding.kenBurnsButton.performClick();
    }

    public FadeOutAndClickListener(final IxdaTixPresentationActivity activity, final View view) {
        super();
        this.activity = activity;
        this.view = view;
    }
}
