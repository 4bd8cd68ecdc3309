/*
 * Drives review and checkout for the cart whose id arrives in the launch extras, keeping a local
 * copy in cart that is re-read from CartManager after each server update. Before payment starts,
 * validateShippingAddress compares the state, zip and country in the address form with the cart.
 * When they differ, ShipToUpdateCallback and ShipToCartUpdateCallback push the new values to the
 * server and report back through a CheckoutStepCallback. An order is submitted directly from
 * onOrderReady, or for a CartOrder event via retryCheckout and SubmitAddressCallback, which
 * re-check the address first. Child screens report back through onActivityResult by request code.
 */
package com.soltator.checkout.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseGooglePayActivity;
import com.soltator.activities.WebViewActivity;
import com.soltator.checkout.AddDeliveryInstructionsDialogFragment;
import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.Status;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.models.VoucherCode;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.Location;
import com.soltator.restmanager.vivinomodels.OptionBackend;
import com.soltator.restmanager.vivinomodels.PickupLocation;
import com.soltator.views.FancyPriceView;
import com.soltator.views.ViewUtils;

import app.network2.SessionManager;

import app.checkout.listeners.ActivityCancelListener;
import app.checkout.listeners.OrderSummaryDismissListener;

import ixdatix.ItemsAdapter;

import app.feed.AppConfigManager;
import app.feed.CartManager;
import app.feed.CartHelper;
import app.feed.FeatureFlag;
import app.feed.MessageHelper;
import feed.VoucherActionCallback;
import app.feed.CartSubscription;
import feed.VoucherReminderDialog;

import app.model.CheckoutState;

import settings.NetworkUtils;

import parsing.ErrorParser;

import app.checkout2.AddressFormController;
import app.checkout2.CarrierServiceUtils;
import app.checkout2.CheckoutAddressView;
import app.checkout2.CheckoutTracker;
import app.checkout2.GooglePayHelper;
import app.checkout2.LegalTermsUtils;
import app.checkout2.MerchantSectionViewHolder;
import app.checkout2.OrderSummaryPresenter;

import app.checkout.payments.BancontactPayment;
import app.checkout.payments.GooglePayPayment;
import app.checkout.payments.IdealPayment;
import app.checkout.payments.PayPalPayment;
import app.checkout.payments.PaymentMethod2;

import analytics.Analytics;

import app.model2.CartOrder;

import app.listeners2.DialogClickListener;
import app.listeners2.DialogClickListener2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.BandTypeResolver;

import app.explore.TextHelper;

import scheduling.RowCallback;

import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Review-order screen for one cart. It keeps the shown cart in sync with CartManager, checks
 * that the entered shipping address still matches the cart before payment, and submits the
 * purchase order.
 */
public class OrderSummaryActivity extends OrderSummaryBaseActivity implements CartHelper.CartView, OrderSummaryPresenter.OrderSummaryHost, CartHelper.CartStateListener, AddDeliveryInstructionsDialogFragment.Listener, CarrierServiceUtils.CarrierServiceListener {
    public static final int noErrorCode = 0;
    /**
     * Id read from the launch extras; CartManager lookups by this id return its latest cached
     * copy.
     */
    public long cartId;
    /**
     * Local copy of the cart, replaced after each successful update and re-read from CartManager
     * in refreshCart.
     */
    public CartBackend cart;
    public ItemsAdapter itemsAdapter;
    /**
     * Presenter for the summary block; refreshCart rebinds its summaryView and promo views, and
     * the 1003/1004 result resets its promo input.
     */
    public OrderSummaryPresenter summaryLayout;
    public com.soltator.views.FancyPriceView totalPrice;
    public NestedScrollView scrollView;
    /**
     * True until the feedback dialog has been shown; while it is set, back and up open the dialog
     * instead of leaving.
     */
    public boolean feedbackPending;
    /**
     * Server's response to the last checkout call, saved across recreation so a payment redirect
     * in onNewIntent can still pass it on.
     */
    public PurchaseOrderFull purchaseOrder2;
    /**
     * Carrier chosen before the pickup-location picker opened; paired with the picked location
     * when request 1009 returns.
     */
    public CarrierService selectedCarrier;

    public View ageLimitView;
    /**
     * Set once Google Pay reports it is ready to pay; sent with the review-screen and place-order
     * analytics.
     */
    public boolean googlePayEnabled;

    @Override
    public CartBackend getCartBackend() {
        return this.cart;
    }

    @Override
    public int getLayoutId() {
        // Only the flag value 1 picks the reordered layout; any other value uses the default one.
        return AppConfigManager.getInstance().getLong(FeatureFlag.checkout_overview_change_address) == 1L ? R.layout.content_order_summary_tweak_reorder : R.layout.content_order_summary;
    }

    /**
     * Outcome of an address check: onSuccess when the form matches the cart or the cart was
     * updated to match, onResult(false) when the check or the update fails.
     */
    public interface CheckoutStepCallback {
        void onResult(boolean success);

        void onSuccess();
    }

    /**
     * After the base class handles the resolved address, re-checks the form against the cart so
     * that a changed state, zip or country is pushed to the server; the outcome is ignored.
     */
    @Override
    public synchronized void onAddressResolved(final PaymentMethod2 paymentMethod, boolean resolved) {
        super.onAddressResolved(paymentMethod, resolved);
        validateShippingAddress(new CheckoutStepCallback() {
            @Override
            public void onResult(boolean success) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    @Override
    public void onPaymentSetupStarted() {
        CheckoutTracker.trackCartEvent(this.cart, Analytics.AnalyticsEvent.CHECKOUT_FLOW_BUTTON_ANDROID_PAY);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewUtils.setActionBarTypeface(this);
        this.totalPrice = (FancyPriceView) findViewById(R.id.order_total);
        this.scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.shipping_options_recyclerview);
        Bundle extras = getIntent().getExtras();
        // Without extras there is no cart id, so the screen closes before anything reads the cart.
        if (extras == null) {
            supportFinishAfterTransition();
            return;
        }
        // Stores the checkout flow's start time in the app preferences.
        CoreApplication.instance.getPreferences().edit().putLong("checkout_flow_start_time", System.currentTimeMillis()).apply();
        AddressFormController.recordActivityStartTime();
        this.cartId = extras.getLong("ARG_SHOPPING_CART_ID");
        // The cart comes from CartManager's cache, and every view set up below is bound to this
        // instance.
        this.cart = CartManager.getCartById(this.cartId);
        this.summaryLayout = new OrderSummaryPresenter(this, this, this, this.cart, findViewById(R.id.order_summary), this.scrollView, this.sessionStore, this.preferences);
        new MerchantSectionViewHolder(this, this.cart, findViewById(R.id.content_merchant_section)).bindMerchant();
        this.ageLimitView = findViewById(R.id.age_limit_dk);
        this.itemsAdapter = new ItemsAdapter(this, this.cart, this, this);
        recyclerView.setAdapter(this.itemsAdapter);
        // The dialog is offered only until the 'feedback requested' preference is set, which
        // showFeedbackDialog does.
        if (!this.preferences.getBoolean("feedback requested", false)) {
            this.feedbackPending = true;
        }
        // Restores the server's order response written by onSaveInstanceState.
        if (savedInstanceState != null) {
            this.purchaseOrder2 = (PurchaseOrderFull) savedInstanceState.getSerializable("purchase_order_full");
        }
        // The payment list is keyed to the id of the cart loaded above.
        this.paymentMethodsAdapter.cartId = this.cart.id;
    }

    @Override
    public void onRefreshing(boolean refreshing) {
        CartHelper.updateCart2(this, this, this.cart, refreshing);
    }

    @Override
    public void onPaymentReady() {
        // Builds the address section for the cart's country and currency with no initial order;
        // validateShippingAddress and failCheckout later read the view created here.
        this.summaryBinding = new CheckoutAddressView(this, getCountryCode(), getCurrencyCode2(), this.cart, null, this.addressFormat, this.contentContainer, this.addressData, "Review order", true, AppConfigManager.getInstance());
        this.summaryBinding.refresh(true);
    }

    @Override
    public void onPaymentPending() {
        GooglePayHelper.returnToOrderHistory(this);
    }

    @Override
    public void setupPaymentSheet() {
        // Only chooses which layout the Google Pay stub inflates; the button appears when the stub
        // is inflated.
        this.googlePayStub.setLayoutResource(R.layout.buy_with_googlepay_button);
    }

    /**
     * Checks that the address in the form still matches the cart before payment. If a value
     * changed and a network is available, it loads the address format for the cart's current
     * country, and ShipToUpdateCallback sends the new values, so the outcome arrives later through
     * the callback. Without a network the step fails at once with onResult(false). If nothing
     * changed, field errors are cleared and onSuccess runs synchronously.
     */
    public final void validateShippingAddress(final CheckoutStepCallback checkoutStepCallback) {
        String formState = getShippingAddressField("state");
        String formZip = getShippingAddressField("zip");
        String formCountry = getShippingAddressField("country");
        boolean zipChanged = false;
        // A field counts as changed only when both the form and cart values are non-empty and
        // differ, so a blank on either side never triggers an update: form zip 1012 against cart
        // zip 1011 does, an empty form zip against 1011 does not.
        boolean stateChanged = !TextUtils.isEmpty(formState) && !TextUtils.isEmpty(this.cart.shipping_state) && !formState.equals(this.cart.shipping_state);
        if (!TextUtils.isEmpty(formZip) && !TextUtils.isEmpty(this.cart.shipping_zip) && !formZip.equals(this.cart.shipping_zip)) {
            zipChanged = true;
        }
        if (stateChanged || zipChanged || (!TextUtils.isEmpty(formCountry) && !TextUtils.isEmpty(this.cart.shipping_country) && !formCountry.equals(this.cart.shipping_country))) {
            if (NetworkUtils.isNetworkAvailable()) {
                // The values are read again for the update; getShippingAddressField prefers live
                // form data over the saved prefill.
                String updatedState = getShippingAddressField("state");
                String updatedZip = getShippingAddressField("zip");
                String updatedCountry = getShippingAddressField("country");
                showProgress();
                // The format lookup uses the cart's current country, not the new one from the
                // form.
                CartManager.runInBackground(this, this.cart.shipping_country, new ShipToUpdateCallback(this, updatedCountry, updatedState, updatedZip, checkoutStepCallback));
                return;
            }
            MessageHelper.showSnackbarText(this, getString(R.string.no_internet_connection));
            checkoutStepCallback.onResult(false);
            return;
        }
        // Clears any error an earlier failCheckout left on the address field.
        CheckoutAddressView checkoutAddressView = this.summaryBinding;
        checkoutAddressView.addressInfoLayout.getEditText().setError(null);
        checkoutAddressView.addressInfoLayout.setSmokeColor();
        checkoutStepCallback.onSuccess();
    }

    /**
     * Sends the review-screen analytics event with the cart's totals. Prefill is 'Full' when the
     * address is complete and a card is saved, 'Partial-Shipping' when only a validated shipping
     * prefill exists, and 'None' otherwise.
     */
    @Override
    public void onOrderCancelled() {
        if (this.cart != null) {
            String prefillLevel;
            if (AddressFormController.isAddressComplete(this.addressFormat) && AddressFormController.hasSavedCard(this.addressFormat)) {
                prefillLevel = "Full";
            } else {
                AddressFormat addressFormat = this.addressFormat;
                if (addressFormat != null && addressFormat.prefill != null && addressFormat.prefill.shipping != null && addressFormat.prefill.shipping.validated) {
                    prefillLevel = "Partial-Shipping";
                } else {
                    prefillLevel = "None";
                }
            }
            CartBackend cartBackend = this.cart;
            boolean hasPickupLocations = false;
            if (cartBackend.carrier_service_details != null) {
                CarrierServiceUtils.removeUnavailableServices(cartBackend.id);
                Iterator<CarrierService> it = this.cart.carrier_service_details.iterator();
                // The scan stops at the first service classified as RELAY, which sets the 'Pickup
                // locations' flag; with no services the flag stays false.
                while (true) {
                    if (it.hasNext()) {
                        if (CarrierServiceUtils.ServiceType.RELAY.equals(CarrierServiceUtils.classifyService(it.next()))) {
                            hasPickupLocations = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            CheckoutTracker.trackCartEvent(this.cart, Analytics.AnalyticsEvent.CHECKOUT_FLOW_SHOW_REVIEW_ORDER_SCREEN, "Google Pay enabled", Boolean.valueOf(this.googlePayEnabled), "Cart total", this.cart.total_amount, "Cart shipping", this.cart.shipping_amount, "Existing customer", Boolean.valueOf(GooglePayHelper.hasPreviousPurchase()), "Prefill", prefillLevel, "Pickup locations", Boolean.valueOf(hasPickupLocations));
        }
    }

    @Override
    public String getCountryCode() {
        CartBackend cartBackend = this.cart;
        // Falls back to the session's country when there is no cart.
        return cartBackend != null ? cartBackend.shipping_country : SessionManager.getCountry4();
    }

    /**
     * Reads one address field. When addressData has a params map, that map alone answers,
     * returning null if it lacks the key. Only when addressData or its params is null does it fall
     * back to the saved shipping prefill in addressFormat, again giving null if any link or the
     * key is missing.
     */
    public final String getShippingAddressField(String key) {
        HashMap<String, String> hashMap;
        CheckoutState data = this.addressData;
        if (!(data == null || (hashMap = data.params) == null)) {
            if (hashMap.containsKey(key)) {
                return data.params.get(key);
            }
            return null;
        } else if (!(this.addressFormat == null || this.addressFormat.prefill == null || this.addressFormat.prefill.shipping == null || this.addressFormat.prefill.shipping.address == null || !this.addressFormat.prefill.shipping.address.containsKey(key))) {
            return this.addressFormat.prefill.shipping.address.get(key);
        } else {
            return null;
        }
    }

    /**
     * Re-runs checkout for a saved order body. With a network, SubmitAddressCallback loads the
     * address format for the cart's country and then updates the ship-to address, submits, or
     * stops; that callback also hides the progress shown here. Without a network, it shows a toast
     * and resets the screen.
     */
    public void retryCheckout(long id, final PurchaseOrderBody purchaseOrderBody) {
        if (NetworkUtils.isNetworkAvailable()) {
            showProgress();
            CartManager.runInBackground(this, this.cart.shipping_country, new SubmitAddressCallback(this, purchaseOrderBody, id));
            return;
        }
        CoreApplication.showToast(R.string.no_internet_connection);
        hideProgress();
        scrollToY(0);
    }

    @Override
    public void continueIfReady() {
        if (!this.cart.isDeliveryInstructionsRequired() || !TextUtils.isEmpty(this.addressData.note)) {
            super.continueIfReady();
            return;
        }
        MessageHelper.showSnackbar(this, R.string.please_choose_delivery_instruction);
        scrollToY(this.contentContainer.getTop());
        hideProgress();
    }

    /**
     * Whether the cart takes this kind of payment (1 = card methods, 2 = PayPal). No field of the
     * cart or its merchant holds accepted payment types, so every kind is offered.
     */
    public static boolean acceptsPaymentType(int type, CartBackend cart) {
        return true;
    }

    @Override
    public void loadPaymentMethods() {
        if (acceptsPaymentType(1, this.cart)) {
            this.paymentMethodsAdapter.paymentMethods.add(this.paymentSelectionManager);
            if ("nl".equals(SessionManager.getCountry4())) {
                this.paymentMethodsAdapter.paymentMethods.add(new IdealPayment());
            }
            if ("be".equals(SessionManager.getCountry4())) {
                this.paymentMethodsAdapter.paymentMethods.add(new BancontactPayment());
            }
            // Unlike the iDEAL and Bancontact checks, the Google Pay gate below uses the cart's
            // shipping country rather than the session's.
            String shippingCountry = CartManager.getCartById(this.cartId).shipping_country;
            int countryType = 0;
            try {
                countryType = TextHelper.findCountryIndex(shippingCountry);
            } catch (Exception e) {
                // an unrecognised country keeps the default type
            }
            // Readiness is checked only when BandTypeResolver does not treat the country's type as
            // type 17.
            if (!BandTypeResolver.isSameType(17, countryType)) {
                GooglePayHelper.getInstance().checkReadyToPay(this, new GooglePayHelper.ReadyToPayCallback() {
                    @Override
                    public void onFailure() {
                        OrderSummaryActivity.this.refreshPaymentOptions();
                    }

                    @Override
                    public void onSuccess() {
                        OrderSummaryActivity.this.googlePayEnabled = true;
                        OrderSummaryActivity.this.paymentMethodsAdapter.paymentMethods.add(0, new GooglePayPayment());
                        OrderSummaryActivity.this.paymentMethodsAdapter.notifyItemInserted(0);
                        OrderSummaryActivity.this.refreshPaymentOptions();
                    }
                });
            }
        }
        if (acceptsPaymentType(2, this.cart)) {
            this.paymentMethodsAdapter.paymentMethods.add(new PayPalPayment());
            this.paymentMethodsAdapter.notifyItemInserted(this.paymentMethodsAdapter.getItemCount());
        }
        // Refreshes the options once now; the Google Pay callbacks refresh again when the
        // readiness check answers.
        refreshPaymentOptions();
    }

    @Override
    public void onPaymentMethodChosen(final PaymentMethod2 paymentMethod) {
        if (!this.cart.isDeliveryInstructionsRequired() || !TextUtils.isEmpty(this.addressData.note)) {
            validateShippingAddress(new CheckoutStepCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        LegalTermsUtils.checkLegalAgreement(OrderSummaryActivity.this.footerContainer, () -> OrderSummaryActivity.this.paymentMethodsAdapter.getSelectedMethod().startPayment(OrderSummaryActivity.this, OrderSummaryActivity.this));
                    }
                }

                @Override
                public void onSuccess() {
                    LegalTermsUtils.checkLegalAgreement(OrderSummaryActivity.this.footerContainer, () -> paymentMethod.startPayment(OrderSummaryActivity.this, OrderSummaryActivity.this));
                }
            });
            return;
        }
        MessageHelper.showSnackbar(this, R.string.please_choose_delivery_instruction);
        scrollToY(this.contentContainer.getTop());
        hideProgress();
    }

    @Override
    public void onPaymentSucceeded(String orderId) {
        // Passes the stored request body, the server response, this activity's cart id and the id
        // from the payment flow to the confirmation screen.
        GooglePayHelper.openOrderConfirmation(this, this.cart, this.purchaseOrder, this.purchaseOrder2, this.paymentMethodsAdapter.getSelectedMethod(), this.cartId, this.addressData, this.addressFormat, orderId, false, false);
    }

    /**
     * The continue button while the order can't be placed yet: the delivery address step (then
     * billing), whose result comes back as request 1003, as the club's summary opens its own.
     */
    @Override
    public void onOrderUpdated() {
        LegalTermsUtils.checkLegalAgreement(this.footerContainer, () -> AddressFormController.launchDeliveryAddressWithArgs(this, getCountryCode(), getCurrencyCode2(), this.cart.id, null, this.addressData, "Review order"));
    }

    /**
     * Overridden only to run under the activity's lock, the same one hideProgress and
     * onAddressResolved take.
     */
    @Override
    public synchronized void showProgress() {
        super.showProgress();
    }

    @Override
    public synchronized void hideProgress() {
        super.hideProgress();
    }

    /**
     * Completes the order body from the address screen before posting it. The delivery note always
     * overwrites shipping_instructions. A missing shipping email is taken from the payment address
     * first and the address filters second. A missing shipping address map becomes the filters
     * map.
     */
    public final void submitOrder(final long id, final PurchaseOrderBody purchaseOrderBody) {
        CheckoutState data = this.addressData;
        purchaseOrderBody.shipping_instructions = data.note;
        if (purchaseOrderBody.shipping.email == null) {
            if (purchaseOrderBody.payment.fullAddress != null) {
                purchaseOrderBody.shipping.email = purchaseOrderBody.payment.fullAddress.get("email");
            } else if (data.filters != null) {
                purchaseOrderBody.shipping.email = data.filters.get("email");
            }
        }
        if (purchaseOrderBody.shipping.fullAddress == null) {
            purchaseOrderBody.shipping.fullAddress = this.addressData.filters;
        }
        SessionManager.getInstance().getApi().checkoutCart(id, purchaseOrderBody).enqueue(new Callback<PurchaseOrderFull>() {
            @Override
            public void onFailure(Call<PurchaseOrderFull> apiCall, Throwable throwable) {
                OrderSummaryActivity.this.hideProgress();
            }

            @Override
            public void onResponse(Call<PurchaseOrderFull> apiCall, Response<PurchaseOrderFull> apiResponse) {
                Intent intent;
                if (apiResponse.isSuccessful()) {
                    OrderSummaryActivity.this.purchaseOrder2 = apiResponse.body();
                    GooglePayHelper.trackPlaceOrderClick(OrderSummaryActivity.this.cart, OrderSummaryActivity.this.googlePayEnabled);
                    // Status Awaiting_Payment_Auth opens the pay-confirm URL in the in-app web
                    // view when the flag is 1, or in an external viewer otherwise.
                    // resumeFromPaymentPending then stops onResume from refreshing the cart on
                    // return. Any other successful status goes straight to the order confirmation.
                    if (Status.Awaiting_Payment_Auth.equals(OrderSummaryActivity.this.purchaseOrder2.status)) {
                        if (AppConfigManager.getInstance().getLong(FeatureFlag.android_pay_confirm_url_in_webview) == 1L) {
                            intent = new Intent(OrderSummaryActivity.this, WebViewActivity.class);
                            intent.putExtra("web_url", OrderSummaryActivity.this.purchaseOrder2.pay_confirm_url);
                        } else {
                            intent = new Intent("android.intent.action.VIEW", Uri.parse(OrderSummaryActivity.this.purchaseOrder2.pay_confirm_url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        }
                        OrderSummaryActivity.this.startActivity(intent);
                        OrderSummaryActivity.this.resumeFromPaymentPending.set(true);
                        return;
                    }
                    OrderSummaryActivity activity = OrderSummaryActivity.this;
                    GooglePayHelper.openOrderConfirmation(activity, activity.cart, purchaseOrderBody, activity.purchaseOrder2, activity.paymentMethodsAdapter.getSelectedMethod(), id, activity.addressData, activity.addressFormat, activity.purchaseOrder2.id, false, false);
                    return;
                }
                OrderSummaryActivity.this.hideProgress();
                // The error text comes from the parsed error body, falling back to the generic
                // oops message when there is no error in it.
                ErrorResponse emptyErrorResponse = ErrorParser.parse(apiResponse);
                OrderSummaryActivity.this.showErrorDialog((emptyErrorResponse == null || emptyErrorResponse.getError() == null) ? OrderSummaryActivity.this.getString(R.string.oops_error) : emptyErrorResponse.getError().getMessage());
            }
        });
    }

    public String getCurrencyCode2() {
        CartBackend cartBackend = this.cart;
        if (!(cartBackend == null || cartBackend.currency == null)) {
            return this.cart.currency.getCurrencyCode();
        }
        // Falls back to the currency of the default locale; Currency.getInstance throws
        // IllegalArgumentException when that locale has no supported country.
        return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
    }

    /**
     * A RELAY service needs a pickup point first, so the picker opens as request 1009, with the
     * cart's current location preselected when it has one, and the cart update waits for its
     * result. Other services update the cart at once with no pickup location.
     */
    @Override
    public void onCarrierServiceSelected(CarrierService carrierService) {
        // Kept so that the 1009 result can pair the chosen location with this service.
        this.selectedCarrier = carrierService;
        if (CarrierServiceUtils.ServiceType.RELAY.equals(CarrierServiceUtils.classifyService(carrierService))) {
            Intent intent = new Intent(this, LocationPickerActivity.class);
            PickupLocation pickupLocation = this.cart.pickup_location_details;
            if (pickupLocation != null) {
                Location location = this.cart.pickup_location_details.location;
                if (location != null) {
                    intent.putExtra("location", location);
                }
            }
            intent.putExtra("merchant_id", this.cart.merchant_id);
            startActivityForResult(intent, 1009);
            return;
        }
        updateCartShipping(carrierService.carrierServiceSystemId, null);
    }

    /**
     * Sends a cart update that keeps the cached cart's coupon, country, state, ice pack and zip
     * and changes only the carrier service and pickup location. On success, the response replaces
     * the cache and the local copy, and refreshCart rebinds the screen. On an error, the item list
     * is refreshed and an error dialog appears.
     */
    public final void updateCartShipping(String carrierServiceId, String pickupLocationId) {
        showProgress();
        // Reads the cache rather than this.cart, so the body reflects the copy CartManager holds.
        final CartBackend cartById = CartManager.getCartById(this.cartId);
        PutCartBody putCartBody = new PutCartBody(cartById.coupon_discount != null ? cartById.coupon_discount.code : null, cartById.shipping_country, cartById.shipping_state, cartById.ice_pack, cartById.shipping_zip, carrierServiceId, pickupLocationId);
        SessionManager.getInstance().getApi().updateCart(this.cartId, putCartBody).enqueue(new Callback<CartBackend>() {
            private void handleError(Response<CartBackend> apiResponse) {
                OrderSummaryActivity.this.itemsAdapter.refreshItems();
                ErrorResponse emptyErrorResponse = ErrorParser.parse(apiResponse);
                OrderSummaryActivity.this.showErrorDialog((emptyErrorResponse == null || emptyErrorResponse.getError() == null) ? OrderSummaryActivity.this.getString(R.string.oops_error) : emptyErrorResponse.getError().getMessage());
            }

            @Override
            public void onFailure(Call<CartBackend> apiCall, Throwable throwable) {
                handleError(null);
                OrderSummaryActivity.this.hideProgress();
            }

            @Override
            public void onResponse(Call<CartBackend> apiCall, Response<CartBackend> apiResponse) {
                if (apiResponse.isSuccessful()) {
                    CartBackend body = apiResponse.body();
                    CartManager.updateCart(body);
                    OrderSummaryActivity.this.cart = body;
                    OrderSummaryActivity.this.refreshCart();
                } else {
                    handleError(apiResponse);
                }
                OrderSummaryActivity.this.hideProgress();
            }
        });
    }

    @Override
    public void onOrderReady(PurchaseOrderBody purchaseOrderBody) {
        this.purchaseOrder = purchaseOrderBody;
        submitOrder(this.cart.id, purchaseOrderBody);
    }

    @Override
    public void onInstructionsEntered(String instructions) {
        this.addressData.note = instructions;
        this.summaryBinding.instructionsLayout.getEditText().setText(instructions);
    }

    @Override
    public void onCartUpdated(CartBackend cartBackend) {
        CartManager.updateCart(cartBackend);
        this.cart = cartBackend;
        refreshCart();
    }

    /**
     * Rebinds the screen to the cached cart: summary, total (only when currency and total are
     * set), promo visibility, items and address heading. The ship-to settings for the cart's
     * country load in the background and rebind the summary when they arrive; an address error
     * leaves the old ones in place. A cart with no items closes the screen.
     */
    public void refreshCart() {
        this.cart = CartManager.getCartById(this.cart.id);
        this.summaryLayout.summaryView.bindCart(this.cart, false);
        CartBackend cartBackend = this.cart;
        if (!(cartBackend.currency == null || cartBackend.total_amount == null)) {
            this.totalPrice.setPrice(this.cart);
        }
        if (this.cart == null || this.cart.items == null || this.cart.items.isEmpty()) {
            supportFinishAfterTransition();
        }
        this.summaryLayout.updatePromoVisibility(this.cart);
        this.itemsAdapter.refreshItems();
        CartManager.runInBackground(this, this.cart.shipping_country, new CartManager.AddressCallback() {
            @Override
            public void onAddressFormat(AddressFormat addressFormat) {
                ShipTo shipTo;
                if (addressFormat != null) {
                    shipTo = addressFormat.ship_to;
                } else {
                    shipTo = null;
                }
                OrderSummaryActivity.this.summaryLayout.summaryView.shipTo = shipTo;
                OrderSummaryActivity.this.summaryLayout.summaryView.bindCart(OrderSummaryActivity.this.cart, false);
            }

            @Override
            public void onAddressError(String error, String message) {
            }
        });
        // The age-limit notice shows only for merchants whose country is 'dk', compared without
        // case.
        if (this.cart.merchant == null || this.cart.merchant.getCountry() == null || !"dk".equalsIgnoreCase(this.cart.merchant.getCountry())) {
            this.ageLimitView.setVisibility(View.GONE);
        } else {
            this.ageLimitView.setVisibility(View.VISIBLE);
        }
        CheckoutAddressView checkoutAddressView = this.summaryBinding;
        if (checkoutAddressView != null) {
            checkoutAddressView.cart = this.cart;
            checkoutAddressView.updateHeading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes handled here: 564 reloads the cart, 1000 sets a delivery option, 1006 is
        // ice-pack consent, 1009 is the pickup location, 4456 is Google Pay success, and 1003/1004
        // reset the promo entry.
        if (requestCode != 564) {
            if (requestCode != 1000) {
                if (requestCode != 1006) {
                    if (requestCode != 1009) {
                        if (requestCode != BaseGooglePayActivity.REQUEST_CODE) {
                            if (requestCode == 1003 || requestCode == 1004) {
                                // The promo entry is reset only when an address screen returned
                                // both extras and the current order body has no coupon.
                                if (resultCode == RESULT_OK && intent != null && intent.hasExtra("ARG_ADDRESS_INTENT_DATA") && intent.hasExtra("PURCHASE_ORDER")) {
                                    PurchaseOrderBody purchaseOrderBody = this.purchaseOrder;
                                    if (purchaseOrderBody != null && purchaseOrderBody.coupon_code == null) {
                                        this.summaryLayout.addPromoCode.setVisibility(View.VISIBLE);
                                        this.summaryLayout.enterPromoFrame.setVisibility(View.GONE);
                                        this.summaryLayout.promoCodeInput.setText(null);
                                    }
                                }
                            }
                        } else if (resultCode == RESULT_OK && intent != null) {
                            CheckoutTracker.trackCartEvent(this.cart, Analytics.AnalyticsEvent.CHECKOUT_FLOW_ANDROID_PAY_SUCCESS);
                        }
                    } else if (resultCode == RESULT_OK && intent != null) {
                        if (intent.hasExtra("pickup_location")) {
                            PickupLocation pickupLocation = (PickupLocation) intent.getSerializableExtra("pickup_location");
                            CarrierService carrierService = this.selectedCarrier;
                            if (carrierService != null && pickupLocation != null) {
                                updateCartShipping(carrierService.carrierServiceSystemId, pickupLocation.id);
                            }
                        }
                    }
                } else if (resultCode == RESULT_OK) {
                    // Ice-pack consent reloads the cart only when the result carries true.
                    boolean booleanExtra = intent != null && intent.hasExtra("ARG_ICE_PACK_ACCEPTED") && intent.getBooleanExtra("ARG_ICE_PACK_ACCEPTED", false);
                    if (booleanExtra) {
                        CartHelper.updateCart2(this, this, this.cart, true);
                    }
                }
            } else if (intent != null && intent.hasExtra("ARG_SELECTED_OPTION")) {
                // The chosen delivery option's name becomes the delivery note sent with the order.
                OptionBackend optionBackend = (OptionBackend) intent.getSerializableExtra("ARG_SELECTED_OPTION");
                if (optionBackend != null) {
                    String name = optionBackend.name;
                    this.addressData.note = name;
                    this.summaryBinding.instructionsLayout.getEditText().setText(name);
                }
            }
        } else if (resultCode == RESULT_OK) {
            // Picks up changes the child screen made to the cached cart.
            this.cart = CartManager.getCartById(this.cartId);
            refreshCart();
        }
        // The base class sees every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The first back press while feedback is pending shows the dialog instead of leaving;
     * showFeedbackDialog clears the flag, so the next press leaves and is tracked.
     */
    @Override
    public void onBackPressed() {
        this.summaryLayout.hideKeyboard();
        if (this.feedbackPending) {
            showFeedbackDialog();
        } else {
            AddressFormController.trackBackButtonClick("Review order", "", this.cart);
            super.onBackPressed();
        }
    }

    /**
     * Clears the pending flag and saves the preference before building the dialog, so later back
     * presses and later visits to this screen skip it.
     */
    public final void showFeedbackDialog() {
        this.feedbackPending = false;
        this.preferences.edit().putBoolean("feedback requested", true).apply();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tell_us_how_to_improve);
        builder.setMessage(R.string.checkout_feedback_message);
        builder.setNegativeButton(R.string.close, new DialogClickListener(this, 3));
        builder.setPositiveButton(R.string.give_feedback, new DialogClickListener2(this, 2));
        OrderSummaryDismissListener dismissListener = new OrderSummaryDismissListener(this);
        builder.setOnDismissListener(dismissListener);
        builder.setOnCancelListener(new ActivityCancelListener(this, 0));
        builder.create().show();
    }

    public void scrollToY(int y) {
        NestedScrollView nestedScrollView = this.scrollView;
        if (nestedScrollView != null) {
            // Animated over 250 ms; does nothing if the scroll view was not found.
            nestedScrollView.smoothScrollTo(0, y, 250);
        }
    }

    /**
     * Events without a cart id are ignored; otherwise checkout is retried for that id and the
     * event's order body becomes the current one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartOrder cartOrder) throws Throwable {
        Long eventCartId = cartOrder.cartId;
        if (eventCartId == null) {
            return;
        }
        retryCheckout(eventCartId, cartOrder.order);
        this.purchaseOrder = cartOrder.order;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A return through a 'shoppayment2' URI is handed to the selected payment method along
        // with the server's order response; other intents only reach the base class.
        if (intent != null && intent.getData() != null) {
            Uri data = intent.getData();
            if ("shoppayment2".equals(data.getScheme())) {
                PaymentMethod2 selectedMethod = this.paymentMethodsAdapter.getSelectedMethod();
                if (selectedMethod != null) {
                    showProgress();
                    selectedMethod.onRedirect(data, this.purchaseOrder2);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up mirrors back: with feedback pending it shows the dialog and consumes the event;
        // otherwise it tracks the click and lets the base class handle it.
        if (menuItem.getItemId() == android.R.id.home) {
            if (this.feedbackPending) {
                showFeedbackDialog();
                this.summaryLayout.hideKeyboard();
                return true;
            }
            AddressFormController.trackBackButtonClick("Review order", "", this.cart);
            this.summaryLayout.hideKeyboard();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh when returning from a payment-confirmation page that submitOrder
        // opened.
        if (!this.resumeFromPaymentPending.get()) {
            refreshCart();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        PurchaseOrderFull purchaseOrderFull = this.purchaseOrder2;
        if (purchaseOrderFull != null) {
            bundle.putSerializable("purchase_order_full", purchaseOrderFull);
        }
    }

    @Override
    public void onPaymentFlowStart() {
        CartSubscription voucherManager = this.paymentDisposable;
        RowCallback rowCallback = new RowCallback(this, 7);
        // With a pending reminder that holds a voucher, the voucher is cleared first so it is
        // offered only once. The dialog then takes the voucher's checkout body and button texts,
        // and a tap on the button goes to the row callback. The show event is tracked immediately
        // rather than when the delayed dialog appears.
        if (voucherManager.hasPendingReminder()) {
            VoucherCode code = voucherManager.getPendingVoucher();
            if (code != null) {
                voucherManager.clearPendingVoucher();
                VoucherActionCallback actionCallback = new VoucherActionCallback(voucherManager, code);
                VoucherReminderDialog reminderDialog = new VoucherReminderDialog(this, actionCallback, null);
                voucherManager.reminderDialog = reminderDialog;
                reminderDialog.bodyText = code.getBodyCheckoutApply();
                reminderDialog.ctaText = code.getCheckoutCtaCopy();
                reminderDialog.onCtaClick = rowCallback;
                // show the reminder a second after the flow starts
                new Handler(Looper.getMainLooper()).postDelayed(reminderDialog::show, 1000L);
                voucherManager.trackVoucherEvent(Analytics.AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_CHECKOUT_REMINDER_SHOW, code, null);
            }
        }
    }

    /**
     * Re-checks the address once the payment flow ends, so a changed state, zip or country reaches
     * the cart; the outcome is ignored.
     */
    @Override
    public void onPaymentFlowEnd() {
        validateShippingAddress(new CheckoutStepCallback() {
            @Override
            public void onResult(boolean success) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Shared failure path for the ship-to update callbacks. It shows the message as a snackbar and
     * as an error on the address field, scrolls to the address section, shows the continue button
     * again and reports onResult(false).
     */
    public static void failCheckout(OrderSummaryActivity orderSummaryActivity, CheckoutStepCallback checkoutStepCallback, String message) {
        MessageHelper.showSnackbarText(orderSummaryActivity, message);
        CheckoutAddressView checkoutAddressView = orderSummaryActivity.summaryBinding;
        AddressFormController.showFieldError(checkoutAddressView.activity, checkoutAddressView.addressInfoLayout, message);
        orderSummaryActivity.scrollToY(orderSummaryActivity.contentContainer.getTop());
        orderSummaryActivity.showContinueButton();
        checkoutStepCallback.onResult(false);
    }

    /**
     * Opens the ice-pack info screen for this cart; its result returns as request 1006, where
     * acceptance reloads the cart.
     */
    @Override
    public void onDismissed() {
        Intent intent = new Intent(this, IcePackInfoActivity.class);
        intent.putExtra("ARG_SHOPPING_CART_ID", this.cartId);
        startActivityForResult(intent, 1006);
    }
}
