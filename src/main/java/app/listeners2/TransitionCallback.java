/*
 * Picasso callback that starts the postponed enter transition of a vintage details screen when the
 * image load ends, whether it succeeds or fails. transitionStarted limits this to one start.
 * Success also makes the image container visible.
 */
package app.listeners2;

import android.view.View;

import com.soltator.activities.VintageDetailsActivity;
import com.squareup.picasso.Callback;

public class TransitionCallback implements Callback {
    public final VintageDetailsActivity activity;

    public TransitionCallback(VintageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception e) {
        if (!activity.transitionStarted) {
            this.activity.startPostponedEnterTransition();
            activity.transitionStarted = true;
        }
    }

    @Override
    public void onSuccess() {
        activity.imageContainer.setVisibility(View.VISIBLE);
        if (!activity.transitionStarted) {
            this.activity.startPostponedEnterTransition();
            activity.transitionStarted = true;
        }
    }
}
