/*
 * Runs one of two deferred onboarding actions on a profile fragment, chosen by kind. Kind 0
 * refreshes the onboarding progress and logs that the basic progress bar was shown, with its
 * completed items. Any other kind logs a Collapse action for the fragment's current onboarding
 * type.
 */
package app.click;

import analytics.Analytics;
import app.feed.OnboardingHelper;

public final class OnboardingRunnable implements Runnable {
    public final int kind;
    public final UserProfileFragment fragment;

    @Override
    public final void run() {
        switch (this.kind) {
        case 0: {
            this.fragment.updateOnboardingProgress();
            Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_ONBOARDING_SHOW, "Type", "Progress bar", "Completed items", OnboardingHelper.getCompletedItems(OnboardingHelper.OnboardingStyle.BASIC));
            break;
        }
        default: {
            final UserProfileFragment fragment = this.fragment;
            String label;
            if (fragment.onboardingType != null) {
                label = fragment.onboardingType.label + " expanded";
            }
            else {
                // With no onboarding type the Type value is empty, while getCompletedItems still
                // receives the null type.
                label = "";
            }
            Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_ONBOARDING_ACTION, "Type", label, "Completed items", OnboardingHelper.getCompletedItems(fragment.onboardingType), "Action", "Collapse");
            break;
        }
        }
    }

    /**
     * The n argument becomes kind; 0 selects the progress refresh.
     */
    public OnboardingRunnable(final UserProfileFragment fragment, final int n) {
        this.kind = n;
        this.fragment = fragment;
    }
}
