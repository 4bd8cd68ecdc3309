/*
 * Plays a glass-breaking sound each time an animation it is registered on finishes. Start and
 * repeat events are ignored, and the owning activity serves only as the context for creating the
 * player.
 */
package app.listeners2;

import android.media.MediaPlayer;
import android.view.animation.Animation;

import com.soltator.activities.ActivityProjectOrange;

import soltator.web.app.R;

public class AnimationEndSoundListener implements Animation.AnimationListener {
    public final ActivityProjectOrange activity;

    public AnimationEndSoundListener(ActivityProjectOrange activityConstants) {
        this.activity = activityConstants;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // A new MediaPlayer is created from the raw resource for every end event and started at
        // once.
        MediaPlayer.create(this.activity, R.raw.glass_breaking).start();
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }
}
