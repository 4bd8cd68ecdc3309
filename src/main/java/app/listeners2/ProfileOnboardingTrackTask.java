/*
 * Sends one PROFILE_ONBOARDING_SHOW analytics event for the onboarding card at the given index,
 * built from three key-value pairs: Type, Card title and completion Status.
 */
package app.listeners2;

import analytics.Analytics;
import app.feed.OnboardingHelper;
import com.soltator.activities.ProfileOnboardingActivity;

public final class ProfileOnboardingTrackTask implements Runnable {
    public final ProfileOnboardingActivity activity;
    public final int index;

    @Override
    public final void run() {
        ProfileOnboardingActivity activity = this.activity;
        int index = this.index;
        OnboardingHelper.OnboardingStep step = activity.adapter.getOnboardingStep(activity.onboardingType, index);
        Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.PROFILE_ONBOARDING_SHOW;
        // Even slots hold the keys and odd slots hold their values.
        String[] params = new String[6];
        params[0] = "Type";
        String str = "";
        // A null onboarding type leaves the Type value empty; otherwise it is the type's name
        // followed by " expanded", so a type named X gives "X expanded".
        if (activity.onboardingType != null) {
            str = activity.onboardingType.name() + " expanded";
        }

        params[1] = str;
        params[2] = "Card";
        params[3] = OnboardingHelper.getTitle(step);
        params[4] = "Status";

        // The Status value follows the step's completion check.
        str = OnboardingHelper.checkCompleted(step) ? "Completed" : "Uncompleted";
        params[5] = str;

        activity.analyticsTracker.track(event, params);
    }

    public ProfileOnboardingTrackTask(ProfileOnboardingActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }
}
