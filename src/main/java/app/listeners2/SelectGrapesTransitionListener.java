package app.listeners2;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorListener;

import com.soltator.activities.SelectGrapesActivity;

import java.util.Objects;

/**
 * Transition callbacks for the grapes screen; only the end callback acts on the view.
 */
public class SelectGrapesTransitionListener implements ViewPropertyAnimatorListener {
    public final SelectGrapesActivity activity;

    @Override
    public void onAnimationStart(View view) {
        SelectGrapesActivity activity = this.activity;
        Interpolator interpolator = SelectGrapesActivity.ANIMATION_INTERPOLATOR;
        Objects.requireNonNull(activity);
    }

    @Override
    public void onAnimationEnd(View view) {
        SelectGrapesActivity activity = this.activity;
        Interpolator interpolator = SelectGrapesActivity.ANIMATION_INTERPOLATOR;
        Objects.requireNonNull(activity);
        // The end hides the animated view with GONE (8), removing it from layout.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(View view) {
        SelectGrapesActivity activity = this.activity;
        Interpolator interpolator = SelectGrapesActivity.ANIMATION_INTERPOLATOR;
        Objects.requireNonNull(activity);
    }

    public SelectGrapesTransitionListener(SelectGrapesActivity activity) {
        this.activity = activity;
    }
}
