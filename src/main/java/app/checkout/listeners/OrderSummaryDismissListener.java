/*
 * Dialog dismiss listener that finishes the order-summary screen with its exit transition; Android
 * also dismisses a dialog when it is cancelled, so the screen closes either way.
 */
package app.checkout.listeners;

import android.content.DialogInterface;

import com.soltator.checkout.activities.OrderSummaryActivity;

public final class OrderSummaryDismissListener implements DialogInterface.OnDismissListener {
    public final OrderSummaryActivity activity;

    public OrderSummaryDismissListener(OrderSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.supportFinishAfterTransition();
    }
}
