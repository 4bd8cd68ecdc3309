/*
 * When the animation it listens to ends, starts the stored intent from the Pritaro activity for a
 * result with request code 666. It passes platform fade-in and fade-out window animations, so the
 * next screen crossfades in instead of using the default transition.
 */
package app.pritaro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;

import com.soltator.wine_adventure.activities.PritaroActivity;

public class ActivityTransitionListener extends AnimatorListenerAdapter {
    public final PritaroActivity activity;
    public final Intent intent;

    public ActivityTransitionListener(final PritaroActivity activity, final Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        Bundle animationBundle = ActivityOptionsCompat.makeCustomAnimation(activity.getBaseContext(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
        activity.startActivityForResult(intent, 666, animationBundle);
    }
}
