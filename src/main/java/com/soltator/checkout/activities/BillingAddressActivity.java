package com.soltator.checkout.activities;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.activities.BaseActivity;
import com.soltator.checkout.R;
import com.soltator.checkout.viewmodels.BillingAddressViewModel;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Customer;
import com.soltator.jsonModels.address.PaymentMethod;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.databinding.ActivityBillingAddressBinding;
import com.stripe.android.Stripe;
import com.stripe.android.model.CardParams;

import app.checkout.listeners.BillingOrderObserver;
import app.checkout.listeners.CardNumberWatcher;
import app.checkout.payments.CreditCardPayment;
import app.checkout2.AddressFormController;
import app.checkout3.BillingPaymentCallback;
import app.feed.CartManager;
import app.listeners2.MultiModeCheckedListener;
import app.model.CheckoutState;
import app.network2.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The billing step of checkout (AddressFormController.startBillingAddressActivity, request 1004):
 * the card and, unless "same as shipping address" is on, the billing address in the country's
 * address form. "Review order" turns the card into a payment source with the billing address
 * (CreditCardPayment.createCardSource); BillingOrderObserver hands back the prepared order, the
 * card and the address data.
 */
public class BillingAddressActivity extends BaseActivity implements AddressFormController.FormListener {
    public ActivityBillingAddressBinding binding;
    public BillingAddressViewModel viewModel;
    public CartBackend cart;
    public CheckoutState addressData;
    public String countryCode;
    public AddressFormController addressFormController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBillingAddressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        countryCode = getIntent().getStringExtra("countryCode");
        if (getIntent().hasExtra("ARG_SHOPPING_CART_ID")) {
            cart = CartManager.getCartById(getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0L));
        }
        addressData = (CheckoutState) getIntent().getSerializableExtra("ARG_ADDRESS_INTENT_DATA");
        if (addressData == null) {
            addressData = new CheckoutState();
        }
        viewModel = new ViewModelProvider(this).get(BillingAddressViewModel.class);

        binding.cardInput.getCardNumberEditText().setAfterTextChangedListener(new CardNumberWatcher(this));
        // The shipping address can stand for the billing address only when there is one.
        binding.sameAsShipping.setVisibility(addressData.params != null ? View.VISIBLE : View.GONE);
        binding.sameAsShipping.setChecked(addressData.params != null);
        binding.addressForm.setVisibility(addressData.params != null ? View.GONE : View.VISIBLE);
        binding.sameAsShipping.setOnCheckedChangeListener(new MultiModeCheckedListener(this, 1));
        binding.reviewOrder.setOnClickListener(v -> reviewOrder());

        SessionManager.getInstance().getApi().getAddressFormat(countryCode).enqueue(new Callback<AddressFormat>() {
            @Override
            public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
                if (response.isSuccessful() && response.body() != null) {
                    addressFormController = new AddressFormController(BillingAddressActivity.this, countryCode, response.body(), binding.addressForm, false, addressData);
                    addressFormController.listener = BillingAddressActivity.this;
                    addressFormController.setupFields();
                }
            }

            @Override
            public void onFailure(Call<AddressFormat> call, Throwable t) {
                binding.errorText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Checks the card and the billing form, then prepares the order with them.
     */
    public final void reviewOrder() {
        int[] expiry = binding.expiryInput.getExpiryDate();
        boolean sameAsShipping = binding.sameAsShipping.isChecked();
        if (expiry == null || addressFormController == null || (!sameAsShipping && !addressFormController.validateFields())) {
            binding.errorText.setVisibility(View.VISIBLE);
            return;
        }
        addressData.extras = sameAsShipping ? addressData.params : addressFormController.collectAddressValues();
        CardParams cardParams = new CardParams(binding.cardInput.getText(), expiry[0], expiry[1], binding.cvcInput.getText());
        // The card as the order summary shows it ("ending in"), and counts it as saved.
        Customer customer = new Customer();
        customer.brand = binding.cardInput.getCardNumberEditText().getCardBrand().name();
        customer.last4 = cardParams.number.length() < 4 ? cardParams.number : cardParams.number.substring(cardParams.number.length() - 4);
        customer.expMonth = expiry[0];
        customer.expYear = expiry[1];
        customer.stripePaymentMethodType = PaymentMethod.CARD;
        addressData.customer = customer;
        setLoading(true);
        viewModel.purchaseOrderResult.removeObservers(this);
        viewModel.purchaseOrderResult.observe(this, new BillingOrderObserver(this, "Billing info", cardParams));
        new CreditCardPayment().createCardSource(new Stripe(this, getString(R.string.STRIPE_PUBLISHABLE_KEY)), getIntent().getStringExtra("CurrencyCode"),
                addressData, addressFormController.addressFormat, cardParams, new BillingPaymentCallback(viewModel));
    }

    public final void setLoading(boolean loading) {
        binding.loading.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.reviewOrder.setEnabled(!loading);
    }

    @Override
    public void onFieldChanged() {
        // Typing again clears the message about the last attempt.
        binding.errorText.setVisibility(View.GONE);
    }
}
