/*
 * Observes the result of creating a purchase order from the billing address screen. Each result
 * first ends loading and records a "Review order" next-button event. A success then returns the
 * address data, the created order and the card details to the caller as an OK result and closes
 * the screen; any other result is logged.
 */
package app.checkout.listeners;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.Observer;

import app.checkout2.AddressFormController;
import app.feed.ApiResult;
import com.stripe.android.model.CardParams;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.soltator.checkout.activities.BillingAddressActivity;
import com.soltator.jsonModels.PurchaseOrderBody;

public final class BillingOrderObserver implements Observer {
    public final BillingAddressActivity activity;
    public final String pageName;
    public final CardParams cardParams;

    public BillingOrderObserver(BillingAddressActivity activity, String pageName, CardParams cardParams) {
        this.activity = activity;
        this.pageName = pageName;
        this.cardParams = cardParams;
    }

    @Override
    public final void onChanged(Object data) {
        BillingAddressActivity activity = this.activity;
        String pageName = this.pageName;
        CardParams cardParams = this.cardParams;
        // The observed value is expected to be an ApiResult; any other type fails this cast.
        ApiResult apiResult = (ApiResult) data;

        activity.setLoading(false);
        AddressFormController.trackNextButtonClick(pageName, "Review order", activity.cart);
        if (apiResult instanceof ApiResult.Success) {
            PurchaseOrderBody purchaseOrder = (PurchaseOrderBody) ((ApiResult.Success) apiResult).getBody();
            Intent intent = new Intent();
            intent.putExtra("ARG_ADDRESS_INTENT_DATA", activity.addressData);
            intent.putExtra("PURCHASE_ORDER", purchaseOrder);
            // The card details are rebuilt from the card parameters captured when this observer
            // was created, not read from the result.
            intent.putExtra("card", PaymentMethodCreateParams.createCard(cardParams).getCard());
            // The OK result carries address data, the order and the card.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.supportFinishAfterTransition();
        } else {
            // Any non-success result is assumed to be a Failure, otherwise the cast throws.
            Log.e("BillingAddressActivity", ((ApiResult.Failure) apiResult).getMessage());
        }
    }
}
