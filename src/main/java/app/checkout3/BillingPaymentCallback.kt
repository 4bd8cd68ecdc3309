/*
 * Bridges a payment method's checkout callback to the billing view model. A ready order or an
 * error is posted to purchaseOrderResult with postValue, so either callback may run on any thread.
 */
package app.checkout3

import android.util.Log
import app.checkout.payments.PaymentMethod2
import app.feed.ApiResult
import com.soltator.checkout.viewmodels.BillingAddressViewModel
import com.soltator.jsonModels.PurchaseOrderBody

// posts the prepared purchase order, or the error, to the billing view model
class BillingPaymentCallback(private val viewModel: BillingAddressViewModel): PaymentMethod2.CheckoutCallback {

    override fun onOrderReady(purchaseOrderBody: PurchaseOrderBody) {
        viewModel.purchaseOrderResult.postValue(ApiResult.Success(purchaseOrderBody))
    }

    override fun onError() {
        Log.e(viewModel.tag, "‼️ onError while prepare CreditCardPaymentProvider")
        // The failure carries a message but no throwable, since onError receives none.
        viewModel.purchaseOrderResult.postValue(ApiResult.Failure("onError while prepare CreditCardPaymentProvider", null))
    }
}
