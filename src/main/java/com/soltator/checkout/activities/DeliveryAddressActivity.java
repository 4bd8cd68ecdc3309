/*
 * Runs the shipping address step of checkout and passes its result on to billing or back to the
 * caller. Loading is a chain of requests. init asks for valid shipping locations when a cart
 * exists, loadUserPrefill then asks for the user's prefill, and openAddressForm asks for the
 * address format, whose AddressFormatCallback receives both results. A failure or error reply in
 * the first two requests still continues the chain, with null. On continue, the form is validated
 * or the cart is updated to the chosen state, zip or country, and the flow goes to the wine club
 * check or to billing. Results from child screens come back through onActivityResult, and
 * finishWithResult returns addressData, purchaseOrder and card to the caller.
 */
package com.soltator.checkout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.checkout.AddDeliveryInstructionsDialogFragment;
import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.Country;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.PaymentMethod;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.jsonModels.address.ValidShippingLocations;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.OptionBackend;
import com.soltator.views.TextInputLayoutWithEditText;
import com.soltator.views.ViewUtils;

import analytics.Analytics;

import app.checkout2.AddressFormController;
import app.checkout2.CarrierServiceUtils;
import app.checkout2.CheckoutTracker;
import app.checkout2.IxdaTixHelper;

import app.feed.CartManager;
import app.feed.MessageHelper;

import app.checkout.listeners.AddressFormatCallback;

import app.model.CheckoutState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.checkout.payments.CreditCardPayment;

import app.network2.SessionManager;

import settings.NetworkUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class DeliveryAddressActivity extends BaseActivity implements AddDeliveryInstructionsDialogFragment.Listener {
    public static final int defaultInt;

    static {
        defaultInt = 0;
    }

    public LinearLayout shippingContainer;
    public View loadingContainer;
    public NestedScrollView scrollView;
    public View continueContainer;
    public String countryCode;
    public String shippingCountry;
    public AddressFormController addressForm;
    /**
     * Saved form values used to detect an address change; while null, applyFormToAddress skips
     * that check.
     */
    public Map<String, String> formFields = null;
    /**
     * Set only when the extras hold "wine_club_id"; while non-null, continuing goes through
     * checkWineClubs rather than straight to billing.
     */
    public Long ixdaTixId;
    public TextInputLayoutWithEditText deliveryInstructionsInput;

    public CartBackend cart;
    public CheckoutState addressData;
    public PurchaseOrderBody purchaseOrder;
    public PaymentMethodCreateParams.Card card;

    /**
     * Country the form started with; applyFormToAddress resets it to the current shippingCountry.
     */
    public String initialCountry;
    /**
     * Parsed from the JSON extra; cleared, together with prefillFromLocation, when the user picks
     * another country.
     */
    public Map<String, String> addressPrefill;
    public boolean prefillFromLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delivery_address);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewUtils.setActionBarTypeface(this);

        Bundle args = getIntent().getExtras();

        // Without extras there is no country or cart to work with, so the screen closes and the
        // rest of setup is skipped.
        if (args == null) {
            supportFinishAfterTransition();
            return;
        }
        countryCode = args.getString("countryCode");

        if (args.containsKey("wine_club_id")) {
            // Stored boxed, so null means no wine club id was passed.
            ixdaTixId = args.getLong("wine_club_id");
        }

        if(args.containsKey("ARG_SHOPPING_CART_ID")) {
            // cart stays null when the key is absent; init then skips the shipping locations
            // request and updateCartIfChanged never updates.
            cart = CartManager.getCartById(args.getLong("ARG_SHOPPING_CART_ID", 0));
        }

        if (args.containsKey("ARG_ADDRESS_INTENT_DATA")) {
            addressData = (CheckoutState) args.getSerializable("ARG_ADDRESS_INTENT_DATA");
        }
        else{
            addressData = new CheckoutState();
        }
        // The cart's shipping country wins over the passed countryCode; for example, a cart in DE
        // opened with countryCode US starts the form in DE.
        shippingCountry = cart != null? cart.shipping_country : countryCode;
        initialCountry = shippingCountry;

        if(getIntent() != null && getIntent().hasExtra("ARG_ADDRESS_PREFILL")) {
            try {
                Type type = new TypeToken<Map<String, String>>() {}.getType();
                // Malformed JSON is swallowed, leaving addressPrefill null and prefillFromLocation
                // false.
                addressPrefill = new Gson().fromJson(getIntent().getStringExtra("ARG_ADDRESS_PREFILL"), type);
                prefillFromLocation = getIntent().getBooleanExtra("ARG_ADDRESS_LOCATION_PREFILL", false);
            } catch (Exception ignored) { }
        }

        AddressFormController.recordActivityStartTime();
        CheckoutTracker.trackCartEvent(cart, Analytics.AnalyticsEvent.CHECKOUT_FLOW_SHOW_SHIPPING_DETAILS_SCREEN);

        View legalBlurpView = findViewById(R.id.legal_blurp);
        View recipientAddressBlurpView = findViewById(R.id.recipient_address_blurp);
        scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        loadingContainer = findViewById(R.id.loading_container);
        shippingContainer = (LinearLayout) findViewById(R.id.container_shipping);
        continueContainer = findViewById(R.id.continue_container);
        deliveryInstructionsInput = findViewById(R.id.delivery_instructions);

        // The legal note is shown only when the session country is the US.
        if (Country.US.countryCode.equals(SessionManager.getCountryCode())) {
            legalBlurpView.setVisibility(View.VISIBLE);
        }

        // For a relay carrier service the screen is retitled, so the action bar typeface is
        // applied again after the new title.
        if (CarrierServiceUtils.ServiceType.RELAY.equals(CarrierServiceUtils.findSelectedService(cart))) {
            getSupportActionBar().setTitle(R.string.recipient_address);
            ViewUtils.setActionBarTypeface(this);
            recipientAddressBlurpView.setVisibility(View.VISIBLE);
        }

        deliveryInstructionsInput.setText(addressData.note);
        // Removing the key listener stops typing into the field; its text is set from code by
        // onInstructionsEntered or the option result in onActivityResult.
        deliveryInstructionsInput.getEditText().setKeyListener(null);
        deliveryInstructionsInput.setVisibility(View.GONE);

        TextView continueButton = (TextView) findViewById(R.id.continue_view);
        // A country whose form must be validated goes to the address confirmation first (request
        // 1002, handled in onActivityResult). Otherwise the cart update and the next-step
        // navigation run side by side here, because goToNext is false; navigation does not wait
        // for the cart update to finish.
        continueButton.setOnClickListener(view -> {
            if (addressForm.mustValidateShipping()) {
                addressForm.validateAddress(cart != null ? cart.id : null, "Shipping info");
                return;
            }
            updateCartIfChanged("Shipping info", false);
            if(ixdaTixId != null) checkWineClubs();
            else goToBillingInfo("Shipping info");
        });

        // Starts the loading chain; the views above must be bound first because init uses them.
        init();
    }

    /**
     * Resets the screen to its loading state and restarts the loading chain. It runs on create and
     * again after a country change, so the old form views are removed first to keep two forms from
     * stacking.
     */
    public final void init() {
        loadingContainer.setVisibility(View.VISIBLE);
        continueContainer.setVisibility(View.GONE);
        deliveryInstructionsInput.setVisibility(View.GONE);
        deliveryInstructionsInput.setOnClickListener(null);
        shippingContainer.removeAllViews();
        if(cart != null) {
            // Locations are asked for the cart's merchant and the current shippingCountry, which
            // may differ from the cart's after a country change.
            SessionManager.getInstance().getApi().getValidShippingLocations(cart.merchant_id, shippingCountry)
                    .enqueue(new Callback<ValidShippingLocations>() {
                        @Override
                        public void onResponse(Call<ValidShippingLocations> call, Response<ValidShippingLocations> response) {
                            loadingContainer.setVisibility(View.GONE);
                            // An error reply is treated like a failure and passes null on.
                            ValidShippingLocations a = response.isSuccessful()? response.body() : null;
                            loadUserPrefill(a);
                        }

                        @Override
                        public void onFailure(Call<ValidShippingLocations> call, Throwable t) {
                            loadingContainer.setVisibility(View.GONE);
                            MessageHelper.showSnackbarText(DeliveryAddressActivity.this, "Failure! ... in getValidShippingLocations onFailure");
                            loadUserPrefill(null);
                        }
                    });
        }
        else {
            loadUserPrefill(null);
        }
    }

    /**
     * Passes the shipping locations through to openAddressForm. The loading view is hidden here
     * and shown again by openAddressForm during the format request.
     */
    public final void loadUserPrefill(ValidShippingLocations a) {
        SessionManager.getInstance().getApi().getUserPrefill(shippingCountry).enqueue(new Callback<Prefill>() {
            @Override
            public void onFailure(Call<Prefill> call, Throwable t) {
                loadingContainer.setVisibility(View.GONE);
                openAddressForm(DeliveryAddressActivity.this, null, a);
            }

            @Override
            public void onResponse(Call<Prefill> call, Response<Prefill> response) {
                loadingContainer.setVisibility(View.GONE);
                Prefill p = response.isSuccessful()? response.body() : null;
                openAddressForm(DeliveryAddressActivity.this, p, a);
            }
        });
    }

    /**
     * Reads shippingCountry at call time, so after a country change the format matches the newly
     * chosen country.
     */
    public static void openAddressForm(DeliveryAddressActivity activity, Prefill prefill, ValidShippingLocations a) {
        activity.loadingContainer.setVisibility(View.VISIBLE);
        String country = activity.shippingCountry;
        SessionManager.getInstance().getApi().getAddressFormat(country).enqueue(new AddressFormatCallback(activity, prefill, a));
    }

    @Override
    public void onInstructionsEntered(String deliveryInstructions) {
        deliveryInstructionsInput.setText(deliveryInstructions);
    }

    /**
     * A field counts as changed only when both the form value and the cart value are non-empty and
     * differ, so an empty cart.shipping_zip never starts an update. With a change and a
     * connection, the update starts and navigation waits for its reply only when goToNext is true.
     * With no change, goToNext true goes straight to billing. Offline, a message is shown and
     * there is neither an update nor navigation.
     */
    public final void updateCartIfChanged(String currentScreen, boolean goToNext) {
        String stateKey = addressForm.getSelectedOptionKey("state");
        String zipKey = addressForm.getSelectedOptionKey("zip");
        String country = addressForm.getSelectedOptionKey("country");
        boolean changedState = cart != null && !TextUtils.isEmpty(stateKey) && !TextUtils.isEmpty(cart.shipping_state) && !stateKey.equals(cart.shipping_state);
        boolean changedZip = cart != null && !TextUtils.isEmpty(zipKey) && !TextUtils.isEmpty(cart.shipping_zip) && !zipKey.equals(cart.shipping_zip);
        boolean changedCountry = cart != null && !TextUtils.isEmpty(country) && !TextUtils.isEmpty(cart.shipping_country) && !country.equals(cart.shipping_country);

        if((changedState || changedZip || changedCountry) && cart != null) {
            if (NetworkUtils.isConnected()) {
                loadingContainer.setVisibility(View.VISIBLE);
                // The callback gets the address format, or an error, and then sends the cart
                // update with the form's state and zip.
                CartManager.runInBackground(DeliveryAddressActivity.this, shippingCountry, new AddressUpdateCallback(
                        DeliveryAddressActivity.this, stateKey, zipKey, goToNext, currentScreen));
            }
            else {
                MessageHelper.showSnackbarText(DeliveryAddressActivity.this, getString(R.string.no_internet_connection));
            }
        }
        else if (goToNext) {
            goToBillingInfo(currentScreen);
        }
    }

    /**
     * Asks for wine clubs in the form's country and state. An empty or missing list marks the
     * state field when a state is chosen and the country field otherwise. With clubs, a subscribed
     * user either goes to billing for a gift or finishes at once, and any other user goes to
     * billing. An error reply or a failure only logs and does not navigate.
     */
    public final void checkWineClubs() {
        String state = addressForm.getSelectedOptionKey("state");
        String country = addressForm.getSelectedOptionKey("country");
        SessionManager.getInstance().getApi().getWineClubs(country, state, IxdaTixHelper.acquisitionSource).enqueue(new Callback<List<IxdaTix>>() {
            @Override
            public void onResponse(Call<List<IxdaTix>> call, Response<List<IxdaTix>> response) {
                if (response.isSuccessful()) {
                    List<IxdaTix> wineClubs = response.body();
                    if (wineClubs == null || wineClubs.isEmpty()) {
                        // The state key is read again from the form here, not taken from the value
                        // sent in the request.
                        if (addressForm.getSelectedOptionKey("state") != null) {
                            addressForm.showFieldErrorByKey("state", getString(R.string.error_state));
                        }
                        else{
                            addressForm.showFieldErrorByKey("country", getString(R.string.error_country));
                        }
                    } else {
                        // Wine club available
                        boolean clubSubscribed = CoreApplication.instance.getPreferences().getBoolean("WINE_CLUB_SUBSCRIBED", false);
                        if (clubSubscribed) {
                            // Runs first so that isGift reflects the current form before the
                            // branch below reads it.
                            applyFormToAddress();
                            if(addressData.isGift) {
                                goToBillingInfo("Shipping info");
                            }
                            else {
                                finishWithResult(true);
                            }
                        } else {
                            goToBillingInfo("Shipping info");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<IxdaTix>> call, Throwable t) {
                Log.e("DeliveryAddressActivity", "onFailure", t);
            }
        });
    }

    // copies the form values into addressData and works out whether the address changed
    public final void applyFormToAddress() {
        initialCountry = shippingCountry;
        addressData.params = addressForm.collectAddressValues();
        addressData.couponCode = addressForm.getDisplayAddressText();
        addressData.note = deliveryInstructionsInput.getText();
        // isGift is recomputed only in the wine club flow or for a card payment shipping option.
        // Any exception, such as a null along the prefill.billing.customer chain, is swallowed and
        // leaves isGift as it was.
        if (formFields != null) {
            try {
                if (ixdaTixId != null) {
                    addressData.isGift = AddressFormController.hasAddressChanged(addressForm.addressFormat, formFields, addressData.params);
                }
                else if(addressData.shippingOption != null && addressData.shippingOption instanceof CreditCardPayment
                    && PaymentMethod.CARD.equals(addressForm.addressFormat.prefill.billing.customer.stripePaymentMethodType)) {
                    addressData.isGift = AddressFormController.hasAddressChanged(addressForm.addressFormat, formFields, addressData.params);
                }
            }
            catch (Exception ignore) {}
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The form controller sees every result first. Only when it reports handling it and data
        // is present is a country change checked, and a different country clears the prefill and
        // restarts loading.
        if(addressForm != null && addressForm.onActivityResult(requestCode, resultCode, data) && data != null) {
            String key = data.getStringExtra("ARG_FIELD_KEY");
            String selectedKey = data.getStringExtra("ARG_SELECTED_KEY");
            if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(selectedKey) && "country".equals(key)) {
                // Compared ignoring case, so "us" against "US" does not reload.
                if(!shippingCountry.equalsIgnoreCase(selectedKey)) {
                    addressPrefill = null;
                    prefillFromLocation = false;
                    shippingCountry = selectedKey;
                    init();
                }
            }
        }
        // instructions chosen
        if(requestCode == 1000 && resultCode == RESULT_OK && data != null && data.hasExtra("ARG_SELECTED_OPTION")) {
            OptionBackend selectedOption = (OptionBackend) data.getSerializableExtra("ARG_SELECTED_OPTION");
            if (selectedOption != null) {
                deliveryInstructionsInput.setText(selectedOption.name);
            }
        }

        if(requestCode == 1002 && resultCode == RESULT_OK) { // address confirmation
            // Address confirmation passed; unlike the continue click, goToNext is true here, so
            // billing opens only after the cart update succeeds.
            if(ixdaTixId != null) checkWineClubs();
            else updateCartIfChanged("Address Confirmation", true);
        }

        // A successful result replaces the address state, order and card when the extra is
        // present; without it, the current values are returned as they are.
        if(requestCode == 1004 && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("ARG_ADDRESS_INTENT_DATA")) {
                addressData = (CheckoutState) data.getSerializableExtra("ARG_ADDRESS_INTENT_DATA");
                purchaseOrder = (PurchaseOrderBody) data.getSerializableExtra("PURCHASE_ORDER");
                card = data.getParcelableExtra("card");
            }
            finishWithResult(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Saves the form into addressData first, so billing receives the current values. Shipping
     * prefill filters are copied only when the whole format.prefill.shipping chain exists.
     */
    public final void goToBillingInfo(String currentScreen) {
        applyFormToAddress();
        AddressFormController.trackNextButtonClick(currentScreen, "Billing info", cart);
        AddressFormat format = addressForm.addressFormat;
        if (addressData != null && format != null && format.prefill != null && format.prefill.shipping != null) {
            addressData.filters = format.prefill.shipping.address;
        }

        // This local shadows the field; the field countryCode and the "CurrencyCode" extra are
        // passed separately.
        String countryCode = getIntent().getStringExtra("CurrencyCode");
        AddressFormController.startBillingAddressActivity(this,this.countryCode, countryCode,
                cart != null? cart.id : null, addressData, "Shipping info", false);
    }

        /**
         * Always sets RESULT_OK, even on back, with the current data and a "CLOSE ACTIVITY" flag.
         * The screen closes itself only when the flag is true; the back paths pass false and then
         * close it themselves.
         */
        public final void finishWithResult(boolean closeActivity){
        Intent result = new Intent();
        result.putExtra("PURCHASE_ORDER", purchaseOrder);
        result.putExtra("ARG_ADDRESS_INTENT_DATA", addressData);
        result.putExtra("card", card);
        result.putExtra("CLOSE ACTIVITY", closeActivity);

        setResult(RESULT_OK, result);
        if(closeActivity) {
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onBackPressed() {
        AddressFormController.trackBackButtonClick("Shipping info", getIntent().getStringExtra("ARG_LAUNCHED_FROM"), cart);
        // The result must be set before super.onBackPressed finishes the screen, or the caller
        // would not receive it.
        finishWithResult(false);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            AddressFormController.trackBackButtonClick("Shipping info", getIntent().getStringExtra("ARG_LAUNCHED_FROM"), cart);
            finishWithResult(false);
            supportFinishAfterTransition();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }
}
