/*
 * Runs one of two deferred steps on a vintage details screen, chosen by mode. Mode 0 loads the
 * activity's image URL into its target image view with Picasso. Any other mode shows the overlay
 * and starts the show animation on two animated views.
 */
package app.listeners2;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import android.view.View;

import com.soltator.activities.VintageDetailsActivity;

public final class DelayedAnimationTask implements Runnable {
    public final int mode;
    public final VintageDetailsActivity activity;

    public DelayedAnimationTask(VintageDetailsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                VintageDetailsActivity activity = this.activity;
                activity.targetImageView.getWidth();

                RequestCreator r = Picasso.get().load(activity.imageUrl);
                // A placeholder is set only when the target is the binding's main image view;
                // other targets load without one.
                if (activity.targetImageView == activity.binding.mainImageView) {
                    r.placeholder(activity.placeholderDrawable);
                }

                r.noFade();
                // fit() sizes the request to the view's measured bounds and centerCrop() fills
                // those bounds, cropping the overflow; noFade skips Picasso's fade-in.
                r.fit();
                r.centerCrop();

                // The TransitionCallback receives Picasso's success or error result for this load.
                r.into(activity.targetImageView, new TransitionCallback(activity));
                break;
            default:
                activity = this.activity;
                activity.binding.overlayView.setVisibility(View.VISIBLE);
                activity.binding.firstAnimatedView.startAnimation(activity.showAnimation);
                activity.binding.secondAnimatedView.startAnimation(activity.showAnimation);
                break;
        }

    }
}
