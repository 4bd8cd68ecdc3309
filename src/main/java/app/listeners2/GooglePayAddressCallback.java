/*
 * Receives the address format lookup for a Google Pay order and hands each outcome to the UI
 * thread. A format goes to a ShippingAddressRunnable together with the order id, and an error
 * posts a DispatchTask built with 4.
 */
package app.listeners2;

import app.dispatch2.DispatchTask;
import app.feed.CartManager;
import com.soltator.activities.BaseGooglePayActivity;
import com.soltator.jsonModels.address.AddressFormat;

public class GooglePayAddressCallback implements CartManager.AddressCallback
{
    public final BaseGooglePayActivity activity;
    public final long orderId;

    public GooglePayAddressCallback(BaseGooglePayActivity activity, long orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onAddressFormat(AddressFormat address)
    {
        BaseGooglePayActivity activity = this.activity;
        long orderId = this.orderId;
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread(new ShippingAddressRunnable(this, address, orderId));
    }

    @Override
    public void onAddressError(String errorCode, String errorMessage)
    {
        BaseGooglePayActivity activity = this.activity;
        // The error code and message are not passed on to the task.
        activity.runOnUiThread(new DispatchTask(this, 4));
    }
}
