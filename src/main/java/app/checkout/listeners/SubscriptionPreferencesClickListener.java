/*
 * Click listener on the subscription success screen that logs a signup analytics event with the
 * club id, then opens the user preference screen by class name within the app's own package.
 */
package app.checkout.listeners;

import android.content.Intent;
import android.view.View;

import analytics.Analytics;

import com.soltator.checkout.activities.IxdaTixSubscriptionSuccessActivity;

public final class SubscriptionPreferencesClickListener implements View.OnClickListener {
    public final IxdaTixSubscriptionSuccessActivity activity;
    public final long clubId;

    public SubscriptionPreferencesClickListener(IxdaTixSubscriptionSuccessActivity ixdaTixSubscriptionSuccessActivity, long clubId) {
        this.activity = ixdaTixSubscriptionSuccessActivity;
        this.clubId = clubId;
    }

    @Override
    public final void onClick(View view) {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_SHOW, "Club ID", clubId, "Type", "Success subscription", "Action", "To UPP");
        Intent intent = new Intent();
        // The target is resolved by name only when the activity starts, so a wrong name fails at
        // that point with ActivityNotFoundException.
        intent.setClassName(activity.getPackageName(), "com.soltator.elbevik.activities.UserPreferenceActivity");
        activity.startActivity(intent);
    }
}
