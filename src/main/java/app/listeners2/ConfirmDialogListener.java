/*
 * Handles a dialog button by branching on kind. Kind 0 closes a price screen after clearing its
 * price. Kind 1 logs a declined banner and goes back to the splash screen. Other kinds pass the
 * confirmation to a sign-in screen. The constructor accepts any BaseActivity, but each branch
 * casts it to one specific activity, so kind and activity type must match.
 */
package app.listeners2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import analytics.Analytics;
import app.feed.ProfileUtils;
import app.jobs.AddWineJob;
import com.soltator.activities.AddPriceActivity;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.BaseFragmentActivity;
import com.soltator.activities.MagicLinkActivity;
import com.soltator.activities.SignInActivity;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public ConfirmDialogListener(BaseActivity uri, int requestCode) {
        kind = requestCode;
        target = uri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                AddPriceActivity activity = (AddPriceActivity) target;
                // Only a loaded price is cleared: the price id is set to null, the user vintage is
                // updated, then an AddWineJob for it is queued on the job manager.
                if (activity.priceLoaded) {
                    activity.userVintage.setPrice_id(null);
                    activity.userVintage.update();
                    AddWineJob job = new AddWineJob(activity.userVintage);
                    activity.jobManager.addJob(job);
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.DELETE");
                // The DELETE action tells the caller that the price was removed.
                activity.setResult(Activity.RESULT_OK, intent);
                // setResult has to come before finishing, or the caller does not receive the
                // result.
                activity.supportFinishAfterTransition();
                break;
            }
            case 1: {
                MagicLinkActivity activity = (MagicLinkActivity) target;
                activity.analytics.track(Analytics.AnalyticsEvent.App_Banner_Action, "Action", "Not now", "Banner", "Welcome back");
                ProfileUtils.openSplash(activity);
                activity.supportFinishAfterTransition();
                break;
            }
            default: {
                SignInActivity activity = (SignInActivity) target;
                activity.onConfirmed();
                break;
            }
        }
    }
}
