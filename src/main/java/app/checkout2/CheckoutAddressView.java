/*
 * Fills a read-only checkout summary inside a supplied root view, with rows for the delivery
 * address, delivery instructions, payment and a 3-D Secure note. The constructor looks up the
 * rows, blocks keyboard editing on them and, when asked, wires taps to the address forms. refresh
 * then rebuilds the visibility and text of each row from the mutable cart, paymentInfo and
 * addressFormat fields, and ends by resetting the heading. onPaymentMethodChanged only toggles the
 * payment row, using the text that an earlier refresh set.
 */
package app.checkout2;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.soltator.checkout.R;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.TextInputLayoutWithEditText;

import app.checkout.CardBrandIcons;
import app.feed.AppConfigManager;
import app.model.CheckoutState;
import app.checkout.payments.CreditCardPayment;
import app.checkout.payments.GooglePayPayment;
import app.checkout.payments.PaymentMethod2;

/**
 * Shows the delivery address and payment summary of the checkout.
 */
public class CheckoutAddressView {
    public AppCompatActivity activity;
    public final String countryCode;
    public final String postalCode;
    public CartBackend cart;
    public final Long cartId;
    public AddressFormat addressFormat;
    public TextInputLayoutWithEditText addressInfoLayout;
    public TextInputLayoutWithEditText cardInfoLayout;
    public TextView headingView;
    public View authContainer;
    public View rootView;
    public CheckoutState paymentInfo;
    public TextInputLayoutWithEditText instructionsLayout;
    /**
     * Set on the first tap of the instructions row and never reset, so from then on refresh no
     * longer copies paymentInfo.note over the field's text.
     */
    public boolean instructionsEdited = false;
    public String checkoutSource;
    public AppConfigManager threeDsConfig;


    /**
     * rootView must contain every id looked up below, or the casts and calls that follow fail.
     * hasDeliveryAndBillingInfo is not stored; refresh takes it again as an argument.
     */
    public CheckoutAddressView(AppCompatActivity activity, String countryCode, String postalCode,
                               CartBackend cart, Long cartId, AddressFormat addressFormat,
                               View rootView, CheckoutState paymentInfo, String checkoutSource,
                               boolean hasDeliveryAndBillingInfo, AppConfigManager threeDsConfig) {

        this.activity = activity;
        this.countryCode = countryCode;
        this.postalCode = postalCode;
        this.cart = cart;
        this.cartId = cartId;
        this.addressFormat = addressFormat;
        this.rootView = rootView;
        this.paymentInfo = paymentInfo;
        this.checkoutSource = checkoutSource;
        this.threeDsConfig = threeDsConfig;
        headingView = (TextView) rootView.findViewById(R.id.delivery_and_payment_heading);
        addressInfoLayout = (TextInputLayoutWithEditText) rootView.findViewById(R.id.delivery_address_info);

        instructionsLayout = (TextInputLayoutWithEditText) rootView.findViewById(R.id.delivery_instructions);
        // A null key listener stops keyboard input, so the field only shows text and its taps
        // reach the click listener.
        instructionsLayout.getEditText().setKeyListener(null);
        instructionsLayout.setVisibility(View.GONE);

        cardInfoLayout = (TextInputLayoutWithEditText) rootView.findViewById(R.id.card_info);
        authContainer = rootView.findViewById(R.id.authentication_info_3ds_container);
        addressInfoLayout.getEditText().setKeyListener(null);
        cardInfoLayout.getEditText().setKeyListener(null);


        // The lambdas capture the constructor parameters, not the fields, so later reassigning
        // this.cart or this.paymentInfo does not change what these taps pass on. A null cart
        // passes a null cart id.
        if (hasDeliveryAndBillingInfo) {
            // The address row opens the delivery address form and the card row the billing form;
            // cartId holds the club id on the club signup.
            addressInfoLayout.setOnClickListener(v -> AddressFormController.launchDeliveryAddressWithArgs(activity, countryCode, postalCode,
                    cart != null ? Long.valueOf(cart.id) : null, cartId, paymentInfo, checkoutSource));
            cardInfoLayout.setOnClickListener(v -> AddressFormController.startBillingAddressActivity(activity, countryCode, postalCode,
                    cart != null ? Long.valueOf(cart.id) : null, paymentInfo, checkoutSource, false));
            // R8 merged tap action of the 3-D Secure note (a_2 kind 16): no hub, screen or text for it exists in this tree, so the note stays a plain row.
            /* authContainer.setOnClickListener(new com.stripe.android.paymentsheet.ui.a_2(this, 16)); */
        }


    }

    public void refresh(boolean hasDeliveryAndBillingInfo) {
        // Everything starts hidden, so each refresh shows only rows whose data is present now.
        rootView.setVisibility(View.GONE);
        addressInfoLayout.setVisibility(View.GONE);
        instructionsLayout.setVisibility(View.GONE);
        cardInfoLayout.setVisibility(View.GONE);

        // The listener is cleared in the other case, so a row that was tappable becomes inert once
        // the flag or the cart's support changes.
        if (hasDeliveryAndBillingInfo && cart != null && cart.supportsDeliveryInstructions()) {
            instructionsLayout.setOnClickListener(v -> {
                instructionsEdited = true;
                AddressFormController.showDeliveryInstructionsDialog(activity, instructionsLayout.getText());
            });
        } else {
            instructionsLayout.setOnClickListener(null);
        }


        // Becomes true once the card row or the address row is shown; with both empty the whole
        // root stays hidden.
        boolean showAnyView = false;

        // A null or empty last4 leaves the card row hidden.
        if (paymentInfo != null && paymentInfo.customer != null
                && !TextUtils.isEmpty(paymentInfo.customer.last4)) {
            cardInfoLayout.setVisibility(View.VISIBLE);
            showAnyView = true;

            if (paymentInfo.shippingOption instanceof GooglePayPayment) {
                cardInfoLayout.setText(paymentInfo.shippingOption.titleRes);
                cardInfoLayout.setCompoundDrawableLeft(ContextCompat.getDrawable(activity,
                        paymentInfo.shippingOption.iconRes));
            } else {
                cardInfoLayout.setText(AddressFormController.getBillingCardInfo(activity,
                        addressFormat, paymentInfo.customer));

                cardInfoLayout.setCompoundDrawableLeft(CardBrandIcons
                        .findCardIconByName(paymentInfo.customer.brand));
            }
        }

        // A stored address wins; otherwise the prefilled shipping address is formatted
        String formattedAddress = null;
        if (paymentInfo != null) {
            // A non-null couponCode is taken as finished address text and skips formatting. An
            // empty string therefore also skips it, and the address row then stays hidden.
            formattedAddress = paymentInfo.couponCode;
            if (formattedAddress == null && AddressFormController.isShippingValid(addressFormat)
                    && addressFormat != null && addressFormat.prefill != null
                    && addressFormat.prefill.shipping != null && addressFormat.display_fields != null
                    && addressFormat.display_fields.shipping != null) {
                formattedAddress = AddressFormController.formatAddress(addressFormat,
                        addressFormat.prefill.shipping.address,
                        addressFormat.display_fields.shipping);
            }
        }
        if (!TextUtils.isEmpty(formattedAddress)) {
            addressInfoLayout.setVisibility(View.VISIBLE);
            addressInfoLayout.getEditText().setText(formattedAddress);
            showAnyView = true;
        }

        if (showAnyView) {
            rootView.setVisibility(View.VISIBLE);
        }

        // This reads the address row's visibility set just above. For example, a cart that
        // supports instructions but has no address text shows neither the address row nor the
        // instructions row.
        if (addressInfoLayout.getVisibility() == View.VISIBLE
                && cart != null
                && cart.supportsDeliveryInstructions() && paymentInfo != null) {
            instructionsLayout.setVisibility(View.VISIBLE);
            if (!instructionsEdited) {
                instructionsLayout.getEditText().setText(paymentInfo.note);
            }
        }

        // The 3-D Secure note needs the flag, a cart and the cart's own check against
        // threeDsConfig; otherwise it is hidden again on each refresh.
        if (hasDeliveryAndBillingInfo && cart != null && cart.show3DSInfo(threeDsConfig)) {
            authContainer.setVisibility(View.VISIBLE);

        } else {
            authContainer.setVisibility(View.GONE);

        }

        updateHeading();
    }

    /**
     * A credit card choice shows the row only if the last refresh left text in it; any other
     * method hides it.
     */
    public void onPaymentMethodChanged(PaymentMethod2 paymentMethod) {
        if (paymentMethod instanceof CreditCardPayment && !TextUtils.isEmpty(cardInfoLayout.getText())) {
            cardInfoLayout.setVisibility(View.VISIBLE);
        } else {
            cardInfoLayout.setVisibility(View.GONE);
        }
    }

    public void updateHeading() {
        // A relay service gets the recipient heading; any other result, including null, gets the
        // delivery heading.
        if (CarrierServiceUtils.ServiceType.RELAY.equals(CarrierServiceUtils.findSelectedService(cart))) {
            headingView.setText(R.string.recipient_address_and_payment);
        } else {
            headingView.setText(R.string.delivery_and_payment);
        }
    }

}
