/*
 * Handles the Stay button of the upsell warning dialog: it closes only the dialog and logs a Stay
 * action.
 */
package app.market.handlers;

import android.content.DialogInterface;

import analytics.Analytics;

public final class UpsellingStayClickListener
        implements DialogInterface.OnClickListener
{
    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    public static final UpsellingStayClickListener instance = new UpsellingStayClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        dialogInterface.dismiss();

        Analytics.getInstance().trackEvent(
                Analytics.AnalyticsEvent.CART_UPSELL_BAND,
                "Band type", "Warning dialog",
                "Action", "Stay"
        );
    }
}
