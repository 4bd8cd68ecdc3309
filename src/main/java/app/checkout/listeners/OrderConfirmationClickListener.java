/*
 * Click listener for the order confirmation screen that opens the support home screen, using the
 * held activity as the launching context.
 */
package app.checkout.listeners;

import android.view.View;

import app.callbacks.ClickListener;

import app.feed.SupportLauncher;

import com.soltator.checkout.activities.OrderConfirmationActivity;

public final class OrderConfirmationClickListener implements ClickListener {
    public final OrderConfirmationActivity activity;

    public OrderConfirmationClickListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SupportLauncher.openSupportHome(this.activity);
    }
}
