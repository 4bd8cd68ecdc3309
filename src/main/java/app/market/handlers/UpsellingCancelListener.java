/*
 * Handles cancelling the upsell warning dialog by leaving the upsell screen and logging a Leave
 * action on the cart upsell band.
 */
package app.market.handlers;

import android.content.DialogInterface;

import analytics.Analytics;
import com.soltator.elbevik.activities.UpsellingActivity;

public final class UpsellingCancelListener
        implements DialogInterface.OnCancelListener
{
    public final UpsellingActivity activity;

    public UpsellingCancelListener(UpsellingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface)
    {
        // Cancelling the dialog means leaving, so the whole activity finishes, not just the
        // dialog.
        activity.supportFinishAfterTransition();

        Analytics.getInstance().trackEvent(
                Analytics.AnalyticsEvent.CART_UPSELL_BAND,
                "Band type", "Warning dialog",
                "Action", "Leave"
        );
    }
}
