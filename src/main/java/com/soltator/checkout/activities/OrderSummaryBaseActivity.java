/*
 * Shared base for order summary screens: subclasses supply the layout, country code, cart backend
 * and the payment hooks, and this class wires the views, the payment method list, the error dialog
 * and the loading of the user's prefill and address format. A counter of pending requests drives
 * the loading view: showProgress adds one and onRequestFinished (or hideProgress) removes one,
 * hiding the view only at zero. The chosen payment method reports back through onAddressResolved,
 * which switches the footer between the Google Pay button and the continue or place-order button.
 * Results from the address screens and from Google Pay arrive in onActivityResult, and order
 * status events, received only between onStart and onStop, lead to success, to the order history
 * for a cancelled order, or to the pending state.
 */
package com.soltator.checkout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.stripe.android.Stripe;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.BaseGooglePayActivity;
import com.soltator.checkout.R;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.Status;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.jsonModels.address.PrefillBase;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.SpannableTextView;
import com.soltator.views.TextInputLayoutWithEditText;

import app.checkout.listeners.AddressFormatCallback2;
import app.checkout.listeners.DialogCancelClickListener;
import app.checkout.listeners.PrefillCallback;

import adapters.PaymentMethodsAdapter;

import app.feed.CustomTabsLauncher;
import app.feed.CartSubscription;

import app.callbacks.ObservableProvider;

import app.checkout2.CheckoutAddressView;
import app.checkout2.GooglePayHelper;
import app.checkout2.LegalTermsUtils;

import app.checkout.payments.PaymentMethod2;
import app.checkout.payments.CreditCardPayment;
import app.checkout.payments.GooglePayPayment;

import app.model.CheckoutState;

import app.model2.StatusHolder;

import app.network2.SessionManager;

import com.google.android.gms.wallet.AutoResolveHelper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class OrderSummaryBaseActivity extends BaseActivity implements PaymentMethod2.CheckoutCallback, PaymentMethod2.AddressCallback, ObservableProvider {

    public static final int DEFAULT_PAYMENT_FLOW = 0;
    /**
     * Built in the constructor; onCreate sets this activity as its listener and the list's
     * adapter.
     */
    public final PaymentMethodsAdapter paymentMethodsAdapter;
    /**
     * Receives the address format when payment options refresh and the purchase order returned
     * from an address screen.
     */
    public CreditCardPayment paymentSelectionManager;
    public View loadingView;
    public View contentContainer;
    public RecyclerView paymentMethodsList;
    public ViewStub googlePayStub;
    public CheckoutAddressView summaryBinding;
    public TextView continueButton;
    public ViewGroup footerContainer;
    public AlertDialog errorDialog;
    /**
     * Number of requests still running; the loading view stays visible while it is above zero.
     */
    public final AtomicInteger pendingRequests = new AtomicInteger();
    /**
     * Kept so showContinueButton can put it back after onAddressResolved has replaced the button's
     * listener with the place-order action.
     */
    public View.OnClickListener continueClickListener;
    public CustomTabsLauncher observable;

    /**
     * Disposed in onDestroy.
     */
    public CartSubscription paymentDisposable;

    public boolean paymentInProgress;

    /**
     * When this is true, onResume runs onPaymentPending again. A return through a "shoppayment2"
     * link clears it.
     */
    public AtomicBoolean resumeFromPaymentPending = new AtomicBoolean();

    public PurchaseOrderBody purchaseOrder;
    public AddressFormat addressFormat;
    /**
     * Read from the launch extras in onCreate and replaced by data returned from the address
     * screens.
     */
    public CheckoutState addressData;

    public OrderSummaryBaseActivity() {

        paymentMethodsAdapter = new PaymentMethodsAdapter();
    }

    /**
     * Counts the request with showProgress before it is enqueued; the format is fetched for the
     * subclass's country code and handed, with the given prefill, to AddressFormatCallback2.
     */
    public static void loadAddressFormat(OrderSummaryBaseActivity activity, Prefill prefill) {

        activity.showProgress();
        SessionManager.getInstance().getApi()
            .getAddressFormat(activity.getCountryCode())
            .enqueue(new AddressFormatCallback2(activity, prefill));
    }

    public abstract String getCountryCode();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before initViews and the findViewById calls below, which look up views in the
        // layout given by getLayoutId.
        setContentView(getLayoutId());

        initViews(savedInstanceState);

        new Stripe(this, getString(R.string.STRIPE_PUBLISHABLE_KEY));

        paymentSelectionManager = new CreditCardPayment();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error);
        builder.setPositiveButton(android.R.string.ok, DialogCancelClickListener.INSTANCE);
        errorDialog = builder.create();

        continueButton = findViewById(R.id.continue_flow);
        footerContainer = findViewById(R.id.footer_container);
        loadingView = findViewById(R.id.loading);
        paymentMethodsList = findViewById(R.id.payment_methods);
        googlePayStub = findViewById(R.id.google_pay);
        contentContainer = findViewById(R.id.content_delivery_payment_container);
        paymentDisposable = new CartSubscription(sessionStore, preferences);

        setupPaymentSheet();

        // The stub is inflated before the button lookup, because google_pay_button is only in the
        // view tree after inflation.
        googlePayStub.inflate();
        findViewById(R.id.google_pay_button).setOnClickListener(v -> continueIfReady());

        Bundle arguments = getIntent().getExtras();

        // Without the extra, an empty CheckoutState is used so later code can write into
        // addressData without a null check.
        if (arguments != null && arguments.containsKey("ARG_ADDRESS_INTENT_DATA")) {
            addressData = (CheckoutState) arguments.getSerializable("ARG_ADDRESS_INTENT_DATA");
        } else {
            addressData = new CheckoutState();
        }

        continueClickListener = v -> validateCartAndContinue();
        continueButton.setOnClickListener(continueClickListener);

        paymentMethodsList.setAdapter(paymentMethodsAdapter);
        loadPaymentMethods();

        paymentMethodsAdapter.listener = this;

        // Counts the prefill request enqueued next against the loading view.
        showProgress();

        SessionManager.getInstance().getApi()
            .getUserPrefill(getCountryCode())
            .enqueue(new PrefillCallback(this));

        GooglePayHelper.confirmLegalAge(this, getCountryCode(), null);
    }

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void setupPaymentSheet();

    public abstract int getLayoutId();

    public abstract void loadPaymentMethods();

    public abstract void onPaymentSetupStarted();

    public abstract void onOrderCancelled();

    public abstract void onOrderUpdated();

    /**
     * The continue button before the order can be placed: it goes on to the address step, which
     * each screen opens in onOrderUpdated once the legal terms are agreed to.
     */
    public void validateCartAndContinue() {
        onOrderUpdated();
    }

    /** Called once the user's saved addresses are in; the screens need nothing more then. */
    public void onPrefillLoaded() {
    }

    /** Called after each address format load, whether it succeeded or not (AddressFormatCallback2). */
    public void onAddressFormatLoaded() {
    }

    public abstract void onPaymentMethodChosen(PaymentMethod2 paymentMethod);

    public abstract void onPaymentReady();

    public abstract void onPaymentFlowStart();

    public abstract void onPaymentFlowEnd();

    @Override
    public void onDestroy() {

        if (paymentDisposable != null) {
            paymentDisposable.dispose();
        }
        super.onDestroy();
    }

    public abstract CartBackend getCartBackend();

    /**
     * INVISIBLE rather than GONE, so the footer keeps its layout while the total is hidden.
     */
    public void setTotalVisible(final boolean totalVisible) {
        findViewById(R.id.lbl_order_total).setVisibility(totalVisible ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.order_total).setVisibility(totalVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The 3DS block shows only when a cart is set, the cart asks for it with this config, and the
     * method is not Google Pay; the address info field shows only for methods other than Google
     * Pay and only when it already holds text.
     */
    @Override
    public synchronized void onAddressResolved(PaymentMethod2 paymentMethod, boolean placeOrder) {

        if (summaryBinding.cart != null && summaryBinding.cart.show3DSInfo(summaryBinding.threeDsConfig) && !(paymentMethod instanceof GooglePayPayment)) {
            summaryBinding.authContainer.setVisibility(View.VISIBLE);
        } else {
            summaryBinding.authContainer.setVisibility(View.GONE);
        }

        final TextInputLayoutWithEditText addressInfoLayout = summaryBinding.addressInfoLayout;
        final boolean managed = !(paymentMethod instanceof GooglePayPayment);
        final boolean hasContent = !TextUtils.isEmpty(addressInfoLayout.getEditText().getText().toString());
        addressInfoLayout.setVisibility((managed && hasContent) ? View.VISIBLE : View.GONE);

        // Google Pay replaces the continue button with its own button; delivery instructions are
        // shown only when the cart backend supports them.
        if (paymentMethod instanceof GooglePayPayment) {

            continueButton.setVisibility(View.INVISIBLE);
            googlePayStub.setVisibility(View.VISIBLE);

            if (getCartBackend() != null && getCartBackend().supportsDeliveryInstructions()) {
                summaryBinding.rootView.setVisibility(View.VISIBLE);
                summaryBinding.instructionsLayout.setVisibility(View.VISIBLE);
                summaryBinding.onPaymentMethodChanged(paymentMethod);
            }

            LegalTermsUtils.setupLegalTerms(footerContainer, getCountryCode(), getCartBackend(), this);
        } else {

            continueButton.setVisibility(View.VISIBLE);
            googlePayStub.setVisibility(View.GONE);
            ViewGroup legalContainer = footerContainer.findViewById(R.id.legal_container);
            legalContainer.setVisibility(View.GONE);
            summaryBinding.onPaymentMethodChanged(paymentMethod);
            // For example, a CreditCardPayment hides the agreement text and the total; with
            // placeOrder true the lines below show both again.
            boolean showTos = !(paymentMethod instanceof CreditCardPayment);
            SpannableTextView iAgree = findViewById(R.id.i_agree);
            iAgree.setVisibility(showTos ? View.VISIBLE : View.INVISIBLE);
            setTotalVisible(!(paymentMethod instanceof CreditCardPayment));

            // With placeOrder false the button goes back to "continue with" and the original
            // listener; with true it becomes "place order", calls onPaymentMethodChosen with this
            // method, and stores the method as the shipping option.
            if (!placeOrder) {
                showContinueButton();
            } else {
                LegalTermsUtils.setupLegalTerms(footerContainer, getCountryCode(), getCartBackend(), this);
                iAgree.setVisibility(View.VISIBLE);
                setTotalVisible(true);
                continueButton.setText(R.string.place_order);
                continueButton.setOnClickListener(v -> onPaymentMethodChosen(paymentMethod));
                addressData.shippingOption = paymentMethod;
            }
        }
    }

    /**
     * Returns without any feedback when the backend requires delivery instructions and the note is
     * empty; otherwise Google Pay options open only after the legal terms are agreed to and only
     * if Google Pay is the selected method.
     */
    public void continueIfReady() {

        if (getCartBackend() != null && getCartBackend().isDeliveryInstructionsRequired() && TextUtils.isEmpty(addressData.note)) {
            return;
        }

        // Called back only once the legal terms are agreed to.
        LegalTermsUtils.checkLegalAgreement(footerContainer, () -> {

            hideKeyboard();

            if (paymentMethodsAdapter.getSelectedMethod() instanceof GooglePayPayment) {
                ((GooglePayPayment) paymentMethodsAdapter.getSelectedMethod()).showGPayOptions(OrderSummaryBaseActivity.this, getCartBackend());
            }
        });
    }

    /**
     * Each call must be matched by one onRequestFinished or hideProgress: two showProgress calls
     * and one finish leave the count at 1 and the loading view visible; the second finish brings
     * it to 0 and hides it.
     */
    public synchronized void showProgress() {

        pendingRequests.incrementAndGet();
        loadingView.setVisibility(View.VISIBLE);
    }

    /** Ends one request that showProgress began. */
    public synchronized void hideProgress() {
        onRequestFinished();
    }

    /**
     * With an address format the credit card manager starts checkout and refreshes the list when
     * it calls back; without one the selection goes back to the first method. Then the selected
     * method starts checkout with this activity as callback, and any exception it throws is
     * dropped.
     */
    public synchronized void refreshPaymentOptions() {

        if (addressFormat != null) {
            paymentSelectionManager.startCheckout(getCartBackend(), addressFormat, (method, resolved) -> paymentMethodsAdapter.notifyDataSetChanged());
        } else {
            paymentMethodsAdapter.setSelectedIndex(DEFAULT_PAYMENT_FLOW);
            paymentMethodsAdapter.notifyDataSetChanged();
        }

        try {
            paymentMethodsAdapter.getSelectedMethod().startCheckout(getCartBackend(), addressFormat, this);
        } catch (Exception ignore) {
        }
    }

    @Override
    public CustomTabsLauncher getObservable() {
        // Created on first use and the same instance returned after that.
        if (observable == null) {
            observable = new CustomTabsLauncher(this);
        }
        return observable;
    }

    public void showErrorDialog(String s) {

        // A message that arrives while the dialog is already open is dropped, and the shown text
        // is not replaced.
        if (!errorDialog.isShowing()) {
            errorDialog.setMessage(s);
            errorDialog.show();
        }
    }

    public void showContinueButton() {

        // The label names the selected method through its title resource.
        continueButton.setText(getString(R.string.continue_with_, getString(paymentMethodsAdapter.getSelectedMethod().titleRes)));
        continueButton.setOnClickListener(continueClickListener);
    }

    public synchronized void onRequestFinished() {

        if (pendingRequests.decrementAndGet() == 0) {

            // Posted to the loading view so the change runs on the main thread, whichever thread
            // finished the request.
            loadingView.post(() -> loadingView.setVisibility(View.GONE));
        }
    }

    @Override
    public void onStart() {

        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {

        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Status New or Confirmed counts as success with the event text as purchase id; Cancelled ends
     * one pending request and opens the order details; any other status counts as pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusHolder statusHolder) {

        final Intent narrowIntent = new Intent();
        narrowIntent.setClassName(this, "com.soltator.activities.MainActivity");
        narrowIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (Status.New.equals(statusHolder.status) || Status.Confirmed.equals(statusHolder.status)) {

            onPaymentSucceeded(statusHolder.text);

        } else if (Status.Cancelled.equals(statusHolder.status)) {

            onRequestFinished();

            Intent intent = new Intent();
            intent.setClassName(this, "com.soltator.elbevik.activities.OrderHistoryDetailsActivity");
            intent.putExtra("purchase_id", statusHolder.text);

            // The main screen starts under the order details, so Back from the details lands on
            // the main screen; the flags on the first intent clear the existing task.
            startActivities(new Intent[]{narrowIntent, intent});

            supportFinishAfterTransition();
        } else {
            onPaymentPending();
        }
    }

    public abstract void onPaymentSucceeded(String purchaseId);

    @Override
    public void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // Links with any other scheme, and intents without data, leave the flag as it was.
        if (intent != null && intent.getData() != null && "shoppayment2".equals(intent.getData().getScheme())) {
            resumeFromPaymentPending.set(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            supportFinishAfterTransition();
            return true;

        } else {

            return super.onOptionsItemSelected(item);
        }
    }

    public abstract void onPaymentPending();

    @Override
    public void onResume() {

        super.onResume();
        if (resumeFromPaymentPending.get()) {
            onPaymentPending();
        }
    }

    @Override
    public void onError() {
        Log.e("OrderSummaryBaseActivity", "onError");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1003 and 1004 are handled the same way, and only an OK result with data is
        // read.
        if (requestCode == 1003 || requestCode == 1004) {
            if (resultCode == RESULT_OK && data != null) {
                if (data.hasExtra("ARG_ADDRESS_INTENT_DATA")) {
                    addressData = (CheckoutState) data.getSerializableExtra("ARG_ADDRESS_INTENT_DATA");
                    Intent intentFix = getIntent();
                    if (intentFix == null) {
                        intentFix = new Intent();
                    }
                    intentFix.putExtra("ARG_ADDRESS_INTENT_DATA", addressData);
                    // Writes the new address data back into the activity's intent, so later reads
                    // through getIntent see it.
                    setIntent(intentFix);
                    if (summaryBinding != null) {
                        summaryBinding.paymentInfo = addressData;
                        summaryBinding.refresh(true);
                    }

                    // The prefill is merged into the cached address format: missing billing and
                    // shipping parts are created, the billing address is replaced only by
                    // non-empty extras, the customer is always copied, and the shipping address is
                    // replaced only by non-empty params; then the selected method restarts
                    // checkout with the updated format.
                    if (addressFormat != null) {
                        if (addressData != null) {
                            if (addressFormat.prefill == null) {
                                addressFormat.prefill = new Prefill();
                            }

                            if (addressFormat.prefill.billing == null) {
                                addressFormat.prefill.billing = new PrefillBase();
                            }

                            if (addressFormat.prefill.shipping == null) {
                                addressFormat.prefill.shipping = new PrefillBase();
                            }

                            if (addressData.extras != null && !addressData.extras.isEmpty()) {
                                addressFormat.prefill.billing.address = addressData.extras;
                            }

                            if (addressFormat.prefill.billing != null) {
                                addressFormat.prefill.billing.customer = addressData.customer;
                            }

                            if (addressData.params != null && !addressData.params.isEmpty()) {
                                addressFormat.prefill.shipping.address = addressData.params;
                            }
                        }
                        paymentMethodsAdapter.getSelectedMethod().startCheckout(getCartBackend(), addressFormat, this);
                    }
                }
                if (data.hasExtra("PURCHASE_ORDER")) {
                    purchaseOrder = (PurchaseOrderBody) data.getSerializableExtra("PURCHASE_ORDER");
                    // Only a non-null order is passed to the credit card manager.
                    if (purchaseOrder != null) {
                        paymentSelectionManager.order = purchaseOrder;
                    }
                }
            }
        } else if (requestCode == BaseGooglePayActivity.REQUEST_CODE) {

            if (resultCode == RESULT_OK && data != null) {

                // Counts the request the selected method starts from this result, before the
                // method handles it.
                showProgress();
                paymentMethodsAdapter.getSelectedMethod().onActivityResult(requestCode, resultCode, data);
                // couponCode takes the value GooglePayPayment.parseShippingAddress returns for
                // this result.
                addressData.couponCode = GooglePayPayment.parseShippingAddress(data);
                addressData.shippingOption = paymentMethodsAdapter.getSelectedMethod();

            } else if (resultCode == 1) {

                // Result code 1 carries a status that AutoResolveHelper reads from the data; its
                // code is shown in the toast.
                int errorCode = AutoResolveHelper.getStatusFromIntent(data).getStatusCode();
                Toast.makeText(this,
                        getString(com.soltator.views.R.string.google_wallet_unavailable) + "\n"
                        + getString(com.soltator.views.R.string.error_code, errorCode), Toast.LENGTH_LONG).show();
            }
        }
        // Runs for every request code, including those not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
