/*
 * Click handler holding a SelectGrapesActivity. It hands each click to loadGrapesOrShowState, so
 * the activity decides whether to fetch grapes or show a state.
 */
package app.listeners2;

import android.view.View;
import android.view.animation.Interpolator;

import com.soltator.activities.SelectGrapesActivity;

public class SelectGrapesClickListener implements View.OnClickListener {
    public final SelectGrapesActivity activity;

    @Override
    public void onClick(View view) {
        SelectGrapesActivity activity = this.activity;
        Interpolator interpolator = SelectGrapesActivity.ANIMATION_INTERPOLATOR;
        // The clicked view is ignored; the retry button loads the grapes again.
        activity.loadGrapesOrShowState();
    }

    public SelectGrapesClickListener(SelectGrapesActivity activity) {
        this.activity = activity;
    }
}
