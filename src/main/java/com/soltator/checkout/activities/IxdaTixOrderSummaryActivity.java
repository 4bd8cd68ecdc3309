/*
 * Runs the club sign-up order summary screen: it reads the club from the launching intent, lets
 * the user pick a price option and collects a payment. Card payments confirm a Stripe setup intent
 * whose client secret comes from a payment list fetched in the background during initViews. Google
 * Pay payments launch Google Pay, and its result is turned into Stripe params and submitted by
 * PaymentSubmitRunnable. A successful setup reaches onPaymentSucceeded through
 * PaymentResultCallback, which opens the success screen and records the sign-up. selectPriceTier
 * must set selectedOptions before the methods that read its price or currency run.
 */
package com.soltator.checkout.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PaymentMethodsAdapter;

import analytics.Analytics;
import analytics.TrackingEvent;
import analytics.AnalyticsEvent;

import scheduling.RowCallback;

import app.feed.CensusSurveyManager;

import app.checkout2.AddressFormController;
import app.checkout2.CheckoutAddressView;
import app.checkout2.GooglePayHelper;
import app.checkout2.LegalTermsUtils;
import app.checkout2.StripeSetupHelper;
import app.dispatch.ActionRunnable;

import com.google.android.gms.wallet.PaymentData;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.SetupIntentResult;
import com.stripe.android.model.Address;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.soltator.CoreApplication;
import com.soltator.checkout.R;
import com.soltator.checkout.jsonModels.google.GooglePaymentMethod;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.jsonModels.IxdaTixPayment;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.AddressMappingField;
import com.soltator.jsonModels.address.PaymentMethod;
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.SpannableTextView;
import com.soltator.views.TextUtils;
import com.soltator.views.ViewUtils;

import org.greenrobot.eventbus.EventBus;


import java.util.Currency;
import java.util.HashMap;
import java.util.concurrent.Executors;

import converters.GsonHolder;

import app.checkout.listeners.PaymentSubmitRunnable;
import app.checkout.listeners.SummaryMenuItemListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.checkout.payments.GooglePayPayment;
import app.checkout.payments.PaymentMethod2;


import app.model2.CensusSegment2;

import app.feed.AppConfigManager;
import app.network2.SessionManager;



import app.ui.SwitchRunnable;

public class IxdaTixOrderSummaryActivity extends OrderSummaryBaseActivity {
    private static final String TAG = "IxdaTixOrderSummaryActivity";

    public static final int DEFAULT_INDEX = 0;

    public Group priceAndPaymentGroup;
    public SpannableTextView maximumPriceAverage;
    public TextView paymentContainerInfo;
    public TextView maximumPriceContainerDescription;
    public RecyclerView faqRecyclerView;
    public View yourFirstBox;
    public View maximumPriceContainer;
    public StripeSetupHelper stripeHelper;
    /**
     * Read from the "wine_club_id" extra with a default of 0, sent with each analytics event and
     * passed on to the success screen.
     */
    public long ixdaTixId;
    public IxdaTix ixdaTix;
    public MixedCaseWithCosts mixedCase;
    /**
     * Stays null until selectPriceTier runs; onPaymentReady returns early while it is null, but
     * the payment, currency and success paths read it without a check.
     */
    public IxdaTixOptions selectedOptions;
    public PaymentMethodCreateParams.Card selectedCard;
    /**
     * The first entry of the payments list fetched in initViews; it stays null if that request
     * fails, returns an empty list or has not finished yet.
     */
    public IxdaTixPayment ixdaTixPayment;
    /**
     * Set only when the Google Pay ready check succeeds, so its presence reports "Google Pay
     * enabled" in the show event.
     */
    public GooglePayPayment headerItem;
    /**
     * Set in onPaymentSucceeded before the screen finishes, so onDestroy can pick the subscribed
     * survey over the abandoned one.
     */
    public boolean subscribed;
    /**
     * Taken from the "price_tier" extra, defaulting to 1 when it is absent.
     */
    public int priceTier = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wine_club_order_summary;
    }

    @Override
    public synchronized void onPaymentReady() {
        // The summary view needs a selected option for its currency (getCurrencyCode3), and it is
        // built only while the base class flags a payment in progress.
        if (ixdaTix == null || selectedOptions == null) return;
        if (!paymentInProgress) return;
        // A new CheckoutAddressView replaces the previous one on each call.
        summaryBinding = new CheckoutAddressView(this, SessionManager.getCountry4(), getCurrencyCode3(), null, ixdaTixId, addressFormat, contentContainer, addressData, "Review order", true, AppConfigManager.getInstance());
        summaryBinding.refresh(true);
    }

    @Override
    public void onPaymentPending() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.soltator.activities.MainActivity");
        intent.putExtra("show_tab", 4);
        startActivity(intent);
        supportFinishAfterTransition();
    }

    @Override
    public void onOrderReady(PurchaseOrderBody purchaseOrderBody) {
    }

    @Override
    public void onOrderCancelled() {
    }

    @Override
    public void onOrderUpdated() {
        LegalTermsUtils.checkLegalAgreement(footerContainer, new RowCallback(this, 9));
    }

    @Override
    public synchronized void refreshPaymentOptions() {
        super.refreshPaymentOptions();
        // Rebuilds the summary after the base refresh; this is a no-op until a price option is
        // chosen.
        onPaymentReady();
        // Example: with a complete address and a customer whose saved method type is CARD this is
        // "Full", with another type it is "Partial-Shipping", and without a customer it stays
        // "None".
        String prefill = "None";
        if (AddressFormController.isAddressComplete(addressFormat) && addressData.customer != null) {
            prefill = PaymentMethod.CARD.equals(addressData.customer.stripePaymentMethodType) ? "Full" : "Partial-Shipping";
        }
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_SHOW,
                "Club ID", ixdaTixId, "Type", "Price and payment", "Google Pay enabled", headerItem != null, "Prefill", prefill, "Preview present", mixedCase != null);
    }

    @Override
    public void onPaymentSetupStarted() {

    }

    @Override
    public CartBackend getCartBackend() {
        return null;
    }

    @Override
    public void setupPaymentSheet() {
        // A ViewStub's layout resource only takes effect if it is set before the stub is inflated.
        googlePayStub.setLayoutResource(R.layout.subscribe_with_googlepay_button);
    }

    @Override
    public void loadPaymentMethods() {
        // The selection manager is added first, so a successful Google Pay check later inserts
        // headerItem at index 0 and pushes it to index 1.
        paymentMethodsAdapter.paymentMethods.add(paymentSelectionManager);
        if (GooglePayHelper.isPaymentAllowed()) {
            GooglePayHelper.getInstance().checkReadyToPay(this, new GooglePayHelper.ReadyToPayCallback() {
                @Override
                public void onSuccess() {
                    headerItem = new GooglePayPayment();
                    // Google Pay is shown as the first payment option
                    paymentMethodsAdapter.paymentMethods.add(0, headerItem);
                    paymentMethodsAdapter.notifyItemInserted(0);
                    refreshPaymentOptions();
                }

                @Override
                public void onFailure() {
                    refreshPaymentOptions();
                }
            });
        }
        // Runs whether or not Google Pay is allowed, so with Google Pay the options refresh twice:
        // once here and once from the ready-check callback.
        refreshPaymentOptions();
    }

    @Override
    public void onPaymentSucceeded(String transactionId) {
        // The selected method and selectedOptions must both be non-null here, because titleRes and
        // price are read directly.
        PaymentMethod2 selectedPaymentMethod = paymentMethodsAdapter.getSelectedMethod();
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_SHOW,
                "Club ID", ixdaTixId, "Payment", getString(selectedPaymentMethod.titleRes), "Price", selectedOptions.price, "Type", "Success subscription");
        subscribed = true;
        final Intent intent = new Intent(this, IxdaTixSubscriptionSuccessActivity.class);
        intent.putExtra("wine_club_id", ixdaTixId);
        intent.putExtra("ARG_ADDRESS_FORMAT_AUTOCOMPLETE", addressFormat);
        intent.putExtra("ARG_ADDRESS_INTENT_DATA", addressData);
        // Uses the mixed case's currency when one is present and has a code, otherwise the
        // selected option's currency or the session currency.
        intent.putExtra("CurrencyCode", mixedCase != null && mixedCase.currencyCode != null ? mixedCase.currencyCode.getCurrencyCode() : getCurrencyCode3());
        // The selected option travels to the success screen only together with the mixed case.
        if (mixedCase != null) {
            intent.putExtra("mixed_case", mixedCase);
            intent.putExtra("ARG_SELECTED_OPTION", selectedOptions);
        }

        startActivity(intent);
        supportFinishAfterTransition();
        CoreApplication.instance.trackEventWithoutValue(AnalyticsEvent.WINE_CLUB_SIGN_UP, new TrackingEvent("Club ID", String.valueOf(ixdaTixId), true, true),
                new TrackingEvent("Club Tier", String.valueOf(selectedOptions.price), true, true));
    }

    public String getCurrencyCode3() {
        // Example: if the option has no currency and the session code is "EUR",
        // Currency.getInstance("EUR") yields "EUR"; an unknown session code makes
        // Currency.getInstance throw IllegalArgumentException.
        return (selectedOptions.currencyCode == null ? Currency.getInstance(SessionManager.getCurrencyCode()) : selectedOptions.currencyCode).getCurrencyCode();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The screen needs either a "wine_club_id" extra or intent data; with neither it closes
        // before any view is set up.
        if (getIntent() == null || !(getIntent().hasExtra("wine_club_id") || getIntent().getData() != null)) {
            supportFinishAfterTransition();
            return;
        }
        Bundle extras = getIntent().getExtras();
        ixdaTixId = extras.getLong("wine_club_id", 0);
        // The club and the mixed case are optional serializable extras and may be null.
        ixdaTix = (IxdaTix) extras.getSerializable("wine_club");
        mixedCase = (MixedCaseWithCosts) extras.getSerializable("mixed_case");
        priceTier = extras.getInt("price_tier", 1);
        stripeHelper = new StripeSetupHelper(this);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0.0f);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.join_the_club);
        }
        ViewUtils.setActionBarTypeface(this, toolbar);
        priceAndPaymentGroup = (Group) findViewById(R.id.price_payment_group);
        maximumPriceAverage = (SpannableTextView) findViewById(R.id.maximum_price_average);
        faqRecyclerView = (RecyclerView) findViewById(R.id.wine_club_faq_recycler_view);
        yourFirstBox = findViewById(R.id.your_first_box);
        maximumPriceContainer = findViewById(R.id.maximum_price_container);
        paymentContainerInfo = (TextView) findViewById(R.id.payment_container_info);
        maximumPriceContainerDescription = (TextView) findViewById(R.id.maximum_price_container_description);


        // When the full club object is passed, the maximum price container is hidden.
        if (ixdaTix != null) {
            maximumPriceContainer.setVisibility(View.GONE);
            // Its price tiers, FAQ and first box are set up once the screen is laid out.
            faqRecyclerView.post(new ActionRunnable(this, 14));
        }
        // The club payment (its card setup intent) is fetched off the main thread: confirming the
        // card needs its client secret.
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                // execute() is the blocking Retrofit call, which is allowed here because it runs
                // on the executor thread; a failed response leaves ixdaTixPayment unchanged, and
                // network errors are only logged.
                Response<List<IxdaTixPayment>> response = SessionManager.getInstance().getApi().getWineClubsPayments().execute();
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    ixdaTixPayment = response.body().get(0);
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
            }
        });
        // Removes the last sticky CensusSegment2 event so that later EventBus subscribers no
        // longer receive it on registration.
        EventBus.getDefault().removeStickyEvent(CensusSegment2.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Card results carrying a "card" extra store the entered card, then fall through to the
        // Stripe setup result handling and the base class.
        if ((requestCode == 1003 || requestCode == 1004)
                && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("card")) {
                selectedCard = data.getParcelableExtra("card");
            }
        } else if (requestCode == 4456) {
            // Google Pay result
            try {
                // Any failure here goes to onError, including missing result data or JSON that
                // cannot be parsed.
                final PaymentData paymentData = PaymentData.getFromIntent(data);
                // The same payment JSON is read twice: into Stripe params and, through Gson, into
                // GooglePaymentMethod.
                JSONObject paymentMethodJson = new JSONObject(paymentData.toJson());
                final PaymentMethodCreateParams paymentMethodParams = PaymentMethodCreateParams.createFromGooglePay(paymentMethodJson);
                final GooglePaymentMethod googlePaymentMethod = GsonHolder.gson.fromJson(paymentMethodJson.toString(), GooglePaymentMethod.class);
                final GooglePayPayment paymentHelper = new GooglePayPayment();
                // A fresh order with empty shipping and payment address maps replaces any earlier
                // one before the submit runs on its own background thread.
                purchaseOrder = new PurchaseOrderBody();
                purchaseOrder.shipping.fullAddress = new HashMap<>();
                purchaseOrder.payment.fullAddress = new HashMap<>();
                Executors.newSingleThreadExecutor().execute(new PaymentSubmitRunnable(this, paymentHelper, googlePaymentMethod, paymentMethodParams));
            } catch (Exception e) {
                Log.e(TAG, "Exception", e);
                onError();
            }
            // Returning here keeps Google Pay results away from the Stripe handler and the base
            // class.
            return;
        }

        // Stripe checks whether this result belongs to a setup confirmation and reports the
        // outcome to PaymentResultCallback.
        stripeHelper.stripe.onSetupResult(requestCode, data, new PaymentResultCallback(this));

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.support, menu);
        final MenuItem supportMenuItem = menu.findItem(R.id.action_support);
        supportMenuItem.setOnMenuItemClickListener(new SummaryMenuItemListener(this, 0));
        return true;
    }

    @Override
    public void onDestroy() {
        // The survey event depends on two flags: whether the subscription succeeded and whether a
        // mixed case preview was shown, which gives four outcomes.
        if (subscribed) {
            CensusSurveyManager.getInstance().showSurvey(mixedCase != null ? app.explore.TrackingEvent.CLUB_PREVIEW_SUBSCRIBED : app.explore.TrackingEvent.CLUB_SUBSCRIBED);
        } else {
            CensusSurveyManager.getInstance().showSurvey(mixedCase != null ? app.explore.TrackingEvent.CLUB_PREVIEW_ABANDONED : app.explore.TrackingEvent.CLUB_ABANDONED);
        }
        super.onDestroy();
    }

    @Override
    public void onPaymentMethodChosen(PaymentMethod2 paymentMethod) {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION,   "Club ID", ixdaTixId, "Type", "Price and payment", "Payment method", "Card", "Action", "Subscribe");
        showProgress();
        // A newly entered card takes priority; otherwise a saved prefill card of type CARD is
        // used; any other saved type only logs a warning.
        if (selectedCard != null) {
            paymentMethod.applyOrderDetails(selectedOptions.price, null, "", null);
            com.stripe.android.model.PaymentMethod.BillingDetails.Builder billingBuilder = new com.stripe.android.model.PaymentMethod.BillingDetails.Builder();
            Address.Builder addressBuilder = new Address.Builder();
            // Each billing field is found by mapping the address format's field key for that role,
            // then looking the key up in addressData.extras.
            addressBuilder.setState(addressData.extras.get(AddressFormController.findFieldKeyForMapping(addressFormat, AddressMappingField.STATE)));
            addressBuilder.setCity(addressData.extras.get(AddressFormController.findFieldKeyForMapping(addressFormat, AddressMappingField.CITY)));
            addressBuilder.setCountry(addressData.extras.get(AddressFormController.findFieldKeyForMapping(addressFormat, AddressMappingField.COUNTRY_CODE)));
            addressBuilder.setPostalCode(addressData.extras.get(AddressFormController.findFieldKeyForMapping(addressFormat, AddressMappingField.POSTAL_CODE)));
            addressBuilder.setLine1(addressData.extras.get(AddressFormController.findFieldKeyForMapping(addressFormat, AddressMappingField.STREET)));
            addressBuilder.setLine2(addressData.extras.get(AddressFormController.findFieldKeyForMapping(addressFormat, AddressMappingField.STREET2)));
            com.stripe.android.model.PaymentMethod.BillingDetails billingDetails = billingBuilder.setAddress(addressBuilder.build())
                    .setEmail(addressData.extras.get(AddressFormController.findFieldKeyForMapping(addressFormat, AddressMappingField.EMAIL_ADDRESS)))
                    .setName(addressData.extras.get(AddressFormController.findFieldKeyForMapping(addressFormat, AddressMappingField.NAME)))
                    .setPhone(addressData.extras.get(AddressFormController.findFieldKeyForMapping(addressFormat, AddressMappingField.PHONE_NUMBER))).build();
            PaymentMethodCreateParams params = PaymentMethodCreateParams.create(selectedCard, billingDetails);
            // Without the client secret from the background fetch the card cannot be confirmed, so
            // the user sees an error and the screen closes.
            if (ixdaTixPayment != null) {
                stripeHelper.confirmSetup(params, ixdaTixPayment.clientSecret);
            } else {
                CoreApplication.showToast(R.string.error);
                supportFinishAfterTransition();
            }
        } else if (PaymentMethod.CARD.equals(addressFormat.prefill.billing.customer.stripePaymentMethodType)) {
            if (ixdaTixPayment != null) {
                // Confirm the setup with the card saved on the customer's prefill
                String stripePaymentMethodId = addressFormat.prefill.billing.customer.stripePaymentMethodId;
                ConfirmSetupIntentParams params = ConfirmSetupIntentParams.create(stripePaymentMethodId, ixdaTixPayment.clientSecret);
                Activity activity = stripeHelper.activity;
                // The Stripe configuration is initialized with the publishable key from resources
                // before the setup intent is confirmed.
                PaymentConfiguration.init(activity, activity.getString(R.string.STRIPE_PUBLISHABLE_KEY));
                stripeHelper.stripe.confirmSetupIntent(stripeHelper.activity, params);
            }
        } else {
            Log.w(TAG, "stripePaymentMethodType is not of type CARD - ignoring...");
        }
    }

    @Override
    public void onPaymentFlowStart() {

    }

    @Override
    public void onPaymentFlowEnd() {

    }

    @Override
    public synchronized void onAddressResolved(PaymentMethod2 paymentMethod, boolean complete) {
        // Each step of the prefill chain may be null, and the saved method type is checked only
        // when the whole chain is present.
        if (addressFormat != null && addressFormat.prefill != null && addressFormat.prefill.billing != null && addressFormat.prefill.billing.customer != null) {
            PaymentMethod stripePaymentMethod = addressFormat.prefill.billing.customer.stripePaymentMethodType;
            // A saved payment method other than a card cannot complete the subscription directly
            if (stripePaymentMethod != null && !PaymentMethod.CARD.equals(stripePaymentMethod)) {
                complete = false;
            }
        }
        super.onAddressResolved(paymentMethod, complete);
        // The total stays hidden on this screen, and the button reads "activate subscription" only
        // when the address is complete.
        setTotalVisible(false);
        if (complete) {
            continueButton.setText(R.string.activate_subscription);
        }
    }

    @Override
    public String getCountryCode() {
        return SessionManager.getCountry4();
    }

    @Override
    public void continueIfReady() {
    // Starts the Google Pay route with the selected option's price and currency; the result comes
    // back to onActivityResult, and a request JSON error is only logged.
    showProgress();
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION,   "Club ID", ixdaTixId, "Type", "Price and payment", "Payment method", "Google Pay", "Action", "Subscribe");
        try {
            GooglePayHelper.launchGooglePay(IxdaTixOrderSummaryActivity.this, GooglePayHelper.buildPaymentDataRequest(selectedOptions.price, selectedOptions.currencyCode, "Example Merchant", getString(R.string.STRIPE_PUBLISHABLE_KEY)));
        } catch (JSONException e) {
            Log.e(TAG, "JSONException", e);
        }
    }

    public final void selectPriceTier(int priceTierIndex) {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION,   "Club ID", ixdaTixId, "Type", "Price and payment", "Action", "Price tier");
        // Throws IndexOutOfBoundsException if the index is outside the club's options list.
        selectedOptions = ixdaTix.options.get(priceTierIndex);
        // The average price is formatted with the option's currency and the app locale.
        maximumPriceAverage.setText(getString(R.string.wine_club_maximum_average, TextUtils.avgPriceFormatter(selectedOptions.averagePrice.doubleValue(), selectedOptions.currencyCode, CoreApplication.locale)));

        PaymentMethodsAdapter adapter = paymentMethodsAdapter;
        // The adapter's price fields are replaced here, but the adapter is not notified of the
        // change in this method.
        adapter.price = selectedOptions.price;
        adapter.priceDetails = null;
        adapter.priceLabel = "";
        adapter.priceNote = null;
    }

    /**
     * Hears how the card setup for the club ended: a card set up completes the subscription (the
     * success screen opens), an error is shown (SwitchRunnable kind 8).
     */
    public static class PaymentResultCallback implements ApiResultCallback<SetupIntentResult> {
        /**
         * Both callbacks hop to the UI thread through runOnUiThread before touching the activity.
         */
        public final IxdaTixOrderSummaryActivity activity;

        public PaymentResultCallback(IxdaTixOrderSummaryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(SetupIntentResult result) {
            // The transaction id is passed as null, and onPaymentSucceeded does not read it.
            activity.runOnUiThread(() -> activity.onPaymentSucceeded(null));
        }

        @Override
        public void onError(Exception e) {
            activity.runOnUiThread(new SwitchRunnable(this, e, 8));
        }
    }
}
