/*
 * Runnable that opens the order summary for an order id with the chosen payment method. It
 * captures all three values at construction so they can be handed to CheckoutHelper later.
 */
package app.market.handlers;

import com.soltator.elbevik.activities.MixedCaseActivity;

import app.checkout.PaymentMethodType;
import app.checkout2.CheckoutHelper;

public final class MixedCaseLoadRunnable
        implements Runnable
{
    public final MixedCaseActivity activity;
    public final long id;
    public final PaymentMethodType paymentMethod;

    public MixedCaseLoadRunnable(
            MixedCaseActivity activity,
            long id,
            PaymentMethodType paymentMethod
    )
    {
        this.activity = activity;
        this.id = id;
        this.paymentMethod = paymentMethod;
    }

    @Override
    public final void run()
    {
        // All three fields are passed through unchanged; the runnable holds no other state.
        CheckoutHelper.openOrderSummary(activity, id, paymentMethod);
    }
}
