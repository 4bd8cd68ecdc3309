package com.soltator.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.checkout.payments.PaymentMethod2;
import app.listeners2.PurchaseOrderCallback;
import app.model.CheckoutState;
import app.network2.SessionManager;

import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.viewmodels.QuantityPickerViewModel;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of a screen that checks a cart out with Google Pay. It holds the cart, the order being
 * placed and the server's answer, and sends the order (checkoutCart). The Google Pay callbacks
 * (GooglePayAddressCallback, ShippingAddressRunnable, GooglePayCartCallback, PurchaseOrderCallback,
 * ShippingLocationsObserver) read and fill these members; subclasses supply the layout and set
 * progressView.
 */
public abstract class BaseGooglePayActivity extends BaseActivity {
    /** The request code the Google Pay sheet answers with (GooglePayHelper.launchGooglePay). */
    public static final int REQUEST_CODE = 4456;

    public CartBackend cartBackend;
    public PurchaseOrderBody purchaseOrder = new PurchaseOrderBody();
    public PurchaseOrderFull purchaseOrderFull;
    /** Set while the user confirms the payment outside the app (pay_confirm_url). */
    public final AtomicBoolean paymentPending = new AtomicBoolean();
    public PaymentMethod2 paymentSession;
    public CheckoutState paymentResultHolder;
    public AddressFormat addressFormat;
    /** The order error dialog, built once by PurchaseOrderCallback. */
    public AlertDialog alertDialog;
    public QuantityPickerViewModel viewModel;
    public View progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(QuantityPickerViewModel.class);
    }

    /** Places the order of the cart; PurchaseOrderCallback handles the answer. */
    public static void checkoutCart(BaseGooglePayActivity activity, long id, PurchaseOrderBody purchaseOrderBody) {
        SessionManager.getInstance().getApi().checkoutCart(id, purchaseOrderBody).enqueue(new PurchaseOrderCallback(activity, purchaseOrderBody));
    }

    public void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /** The address check is over: same as hideProgress. */
    public void hideLoading() {
        hideProgress();
    }

    /** The address format could not be loaded (the toast is already shown): the flow stops here. */
    public void onError() {
        hideProgress();
    }
}
