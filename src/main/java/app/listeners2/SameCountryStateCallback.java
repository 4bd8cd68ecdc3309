package app.listeners2;

import analytics.Analytics;
import app.feed.CartManager;
import app.feed.MessageHelper;

/**
 * Runs after the chosen state was saved for the user's own country (ClickHandler2 kind 0); on
 * success the carts are checked with that state (CartUpdateCallback), as for another country.
 */
public class SameCountryStateCallback implements CartManager.ResultCallback {
    public final SelectShippingDestinationActivity2.ShippingDestinationAdapter adapter;
    public final String stateCode;

    public SameCountryStateCallback(SelectShippingDestinationActivity2.ShippingDestinationAdapter adapter, String stateCode) {
        this.adapter = adapter;
        this.stateCode = stateCode;
    }

    @Override
    public void onSuccess() {
        SelectShippingDestinationActivity2 activity = adapter.outer;
        CartManager.startPromoRequest(activity, "state", stateCode, activity.countryCode, new CartUpdateCallback(adapter, stateCode));
    }

    @Override
    public void onFailure(String appMessage, String serverMessage) {
        SelectShippingDestinationActivity2 activity = adapter.outer;
        activity.hideProgress();
        activity.analytics.track(Analytics.AnalyticsEvent.STATE_CODE_REQUEST_ACTION, "Source", activity.source, "Action", "Fail-user", "App Message: " + appMessage + " <--> Server message: " + serverMessage);
        // A finishing activity cannot host the dialog.
        if (!activity.isFinishing()) {
            MessageHelper.showErrorDialog(activity, serverMessage);
        }
    }
}
