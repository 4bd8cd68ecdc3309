package app.listeners2;

import android.view.View;
import android.view.animation.Interpolator;

import com.soltator.activities.SelectGrapesActivity;

import java.util.Objects;

/**
 * Transition callbacks for the grapes screen; only f acts on the view.
 */
public class SelectGrapesTransitionListener implements s2.e0_2 {
    public final SelectGrapesActivity activity;

    @Override
    public void c(View view) {
        SelectGrapesActivity activity = this.activity;
        Interpolator interpolator = SelectGrapesActivity.INTERPOLATOR;
        Objects.requireNonNull(activity);
    }

    @Override
    public void f(View view) {
        SelectGrapesActivity activity = this.activity;
        Interpolator interpolator = SelectGrapesActivity.INTERPOLATOR;
        Objects.requireNonNull(activity);
        // f hides the animated view with GONE (8), removing it from layout.
        view.setVisibility(8);
    }

    @Override
    public void h(View view) {
        SelectGrapesActivity activity = this.activity;
        Interpolator interpolator = SelectGrapesActivity.INTERPOLATOR;
        Objects.requireNonNull(activity);
    }

    public SelectGrapesTransitionListener(SelectGrapesActivity activity) {
        this.activity = activity;
    }
}
