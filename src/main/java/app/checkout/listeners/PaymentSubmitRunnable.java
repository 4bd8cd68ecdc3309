/*
 * Runnable that applies a Google Pay payment method to the activity's purchase order and copies
 * the resulting payment and shipping addresses into the address-format prefill. It then hands the
 * Stripe payment parameters to a task. That task is posted with runOnUiThread, so this runnable
 * itself may run on a background thread.
 */
package app.checkout.listeners;

import com.stripe.android.model.PaymentMethodCreateParams;
import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity;
import com.soltator.checkout.jsonModels.google.GooglePaymentMethod;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.jsonModels.address.PrefillBase;

import app.checkout.payments.GooglePayPayment;

import app.dispatch.TaskRunner;

import java.util.HashMap;

public final class PaymentSubmitRunnable implements Runnable {
    public final IxdaTixOrderSummaryActivity activity;
    public final GooglePayPayment paymentHelper;
    public final GooglePaymentMethod googlePayment;
    public final PaymentMethodCreateParams paymentParams;

    public PaymentSubmitRunnable(IxdaTixOrderSummaryActivity activity, GooglePayPayment paymentHelper, GooglePaymentMethod googlePayment, PaymentMethodCreateParams paymentParams) {
        this.activity = activity;
        this.paymentHelper = paymentHelper;
        this.googlePayment = googlePayment;
        this.paymentParams = paymentParams;
    }

    @Override
    public final void run() {
        paymentHelper.applyPaymentMethod(googlePayment, activity.purchaseOrder);
        Prefill prefill = activity.addressFormat.prefill;
        // This expects the address format, its prefill and both prefill sections to exist already;
        // a null at any step throws.
        PrefillBase billing = prefill.billing;
        PurchaseOrderBody body = activity.purchaseOrder;
        // Addresses are read after applyPaymentMethod so they reflect the Google Pay data.
        billing.address = (HashMap) body.payment.fullAddress;
        prefill.shipping.address = (HashMap) body.shipping.fullAddress;
        activity.runOnUiThread(new TaskRunner(activity, paymentParams, 5));
    }
}
