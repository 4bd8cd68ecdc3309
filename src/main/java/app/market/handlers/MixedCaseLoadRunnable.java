package app.market.handlers;

import com.soltator.elbevik.activities.MixedCaseActivity;

import app.checkout.PaymentMethodType;
import app.checkout2.CheckoutHelper;

/**
 * Holds the order id and payment method so the order summary can be opened later, from wherever
 * the runnable is posted.
 */
public final class MixedCaseLoadRunnable
        implements Runnable
{
    public final MixedCaseActivity activity;
    public final long id;
    public final PaymentMethodType payload;

    public MixedCaseLoadRunnable(
            MixedCaseActivity activity,
            long id,
            PaymentMethodType payload
    )
    {
        this.activity = activity;
        this.id = id;
        this.payload = payload;
    }

    @Override
    public final void run()
    {
        MixedCaseActivity mixedCaseActivity = activity;
        long orderId = id;
        PaymentMethodType paymentMethod = payload;

        // The captured values are used exactly as they were when the runnable was built.
        CheckoutHelper.openOrderSummary(mixedCaseActivity, orderId, paymentMethod);
    }
}
