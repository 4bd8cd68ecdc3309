/*
 * Handles the debounced help tap on the create-account screen: it records an analytics event, then
 * opens support either for a specific error or at the support home.
 */
package app.listeners2;

import android.view.View;

import analytics.Analytics;
import app.feed.SupportLauncher;
import com.soltator.DebouncedClickListener;
import com.soltator.activities.CreateNewAccountActivity;

import soltator.web.app.R;

public class CreateAccountHelpClickListener extends DebouncedClickListener {
    public final CreateNewAccountActivity activity;

    public CreateAccountHelpClickListener(CreateNewAccountActivity activity, long debounceInterval) {
        super(debounceInterval);
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        activity.analyticsTracker.track(Analytics.AnalyticsEvent.CREATE_ACCOUNT_BUTTON_NEED_HELP);

        // The already-registered state is detected by comparing the label's text with that string
        // resource, so the error page is chosen only while that exact message is shown.
        boolean emailErrorShown = activity.emailRegisteredText.getText().equals(activity.getString(R.string.email_already_registered));
        if (emailErrorShown) {
            SupportLauncher.openSupportForError(activity, 1);
        } else {
            SupportLauncher.openSupportHome(activity);
        }
    }
}
