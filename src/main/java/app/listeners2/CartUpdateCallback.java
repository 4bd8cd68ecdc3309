/*
 * Handles the result of a cart item update started from a shipping destination screen, reaching
 * that screen's activity through the adapter it was built with. Success records an analytics
 * event, then either reopens the quantity picker with the new state or closes the screen. Failure
 * shows the server message and keeps the screen open only when the shopping cart itself failed;
 * otherwise it closes the screen too. Both paths hide the progress indicator first.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Intent;

import analytics.Analytics;
import app.feed.CartManager;
import app.feed.MessageHelper;

import java.util.Map;

public class CartUpdateCallback implements CartManager.ItemsCallback {
    /**
     * Written into the activity's model as its state on success.
     */
    public final String source;
    public final SelectShippingDestinationActivity2.ShippingDestinationAdapter parent;

    public CartUpdateCallback(SelectShippingDestinationActivity2.ShippingDestinationAdapter adapter, String source) {
        this.parent = adapter;
        this.source = source;
    }

    @Override
    public void onItemsUpdated(Map<Long, Boolean> map) {
        this.parent.activity.analytics.track(Analytics.AnalyticsEvent.STATE_CODE_REQUEST_ACTION, "Source", this.parent.activity.source, "Action", "Success");
        this.parent.activity.hideProgress();
        // With a model present the flow continues in the quantity picker instead of closing, so no
        // result is set.
        if (this.parent.activity.model != null) {
            this.parent.activity.model.state = this.source;
            this.parent.activity.showQuantityPicker(this.parent.activity.model);
            return;
        }
        // A result intent is set only while the activity is refreshing; otherwise the screen
        // finishes with no result data.
        if (this.parent.activity.isRefreshing) {
            Intent intent = new Intent();
            intent.putExtra("FROM_SCREEN", this.parent.activity.fromScreen);
            intent.putExtra("ARG_USER_STATE_UPDATED", this.parent.activity.isRefreshing);
            this.parent.activity.setResult(Activity.RESULT_OK, intent);
        }
        this.parent.activity.supportFinishAfterTransition();
    }

    @Override
    public void onItemsError(Map<Long, Boolean> map, String appMessage, String serverMessage) {
        this.parent.activity.hideProgress();
        // The map is read as cart id to success flag. Only an explicit false for the activity's
        // own cart keeps the screen open, and never when it was opened from the pill. A null cart
        // id, or an id absent from the map, falls through to closing.
        if (!this.parent.activity.fromPill && this.parent.activity.shoppingCartId != null && map.containsKey(this.parent.activity.shoppingCartId) && !map.get(this.parent.activity.shoppingCartId).booleanValue()) {
            this.parent.activity.analytics.track(Analytics.AnalyticsEvent.STATE_CODE_REQUEST_ACTION, "Source", this.parent.activity.source, "Action", "Fail-cart", "App Message: " + appMessage + " <--> Server message: " + serverMessage);
            MessageHelper.showSnackbarText(this.parent.activity, serverMessage);
            return;
        }
        if (this.parent.activity.isRefreshing) {
            Intent intent = new Intent();
            intent.putExtra("FROM_SCREEN", this.parent.activity.fromScreen);
            intent.putExtra("ARG_USER_STATE_UPDATED", this.parent.activity.isRefreshing);
            this.parent.activity.setResult(Activity.RESULT_OK, intent);
        }
        this.parent.activity.supportFinishAfterTransition();
    }
}
