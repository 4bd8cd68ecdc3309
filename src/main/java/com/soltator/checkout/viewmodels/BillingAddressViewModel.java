package com.soltator.checkout.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.soltator.jsonModels.PurchaseOrderBody;

import app.feed.ApiResult;

/**
 * Holds the order the billing step prepared with the card (app.checkout3.BillingPaymentCallback
 * posts it), or why it could not be prepared.
 */
public class BillingAddressViewModel extends ViewModel {
    public final String tag = BillingAddressViewModel.class.getSimpleName();
    public final MutableLiveData<ApiResult<PurchaseOrderBody>> purchaseOrderResult = new MutableLiveData<>();
}
