/*
 * Runs one of two deferred UI actions chosen by kind: kind 0 animates the profile onboarding
 * progress display to a percentage, and any other kind advances a preview activity to its next
 * page. The caller must pair target and value to the kind: a UserProfileFragment with a percentage
 * for 0, otherwise a preview activity with the current page index.
 */
package app.click;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.elbevik.activities.IxdaTixPreviewBaseActivity;

import soltator.web.app.R;

public final class DeferredUiRunnable implements Runnable {

    public final int kind;
    public final Object target;
	public final int value;

    @Override
    public final void run() {
        switch (this.kind) {
        case 0: {
            final UserProfileFragment fragment = (UserProfileFragment) this.target;
            final int value = this.value;
            fragment.onboardingPercent.setText(fragment.getString(R.string.profile_onboarding_percent_complete, Integer.valueOf(value)));
            // The bar is animated only when its params are ConstraintLayout params, because
            // ProgressAnimatorListener casts them to set a percent width.
            if (fragment.onboardingPercentBar.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                final ValueAnimator ofFloat = ValueAnimator.ofFloat((float)value);
                ofFloat.setDuration(1000L);
                ofFloat.setInterpolator(new DecelerateInterpolator());
                ofFloat.addUpdateListener(new ProgressAnimatorListener(fragment, ofFloat));
                ofFloat.start();
            }
            break;
        }
        default: {
            final IxdaTixPreviewBaseActivity ixdaTixPreviewBaseActivity = (IxdaTixPreviewBaseActivity) this.target;
            // For example, with 3 pages, index 1 shows page 2 and index 2 shows page 0.
            final int value = this.value;
            // Advance to the next page, wrapping around after the last one
            ixdaTixPreviewBaseActivity.showPage((value < IxdaTixPreviewBaseActivity.pages.size() - 1) ? (value + 1) : 0);
            break;
        }
        }
    }

    /**
     * Argument order differs from field order: target, value, then kind.
     */
    public DeferredUiRunnable(final Object target, final int value, final int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }
}
