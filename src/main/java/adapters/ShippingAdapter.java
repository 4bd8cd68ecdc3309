/*
 * Shows the address block of an order history detail page as a single row. The heading is chosen
 * once when the row is created, from whether a pickup location was given. Each bind then shows the
 * shipping address and decides whether a separate billing section is needed by comparing the two
 * addresses field by field. The card information container is hidden on every bind.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sections.SectionAdapter;
import sections.SectionHost;
import com.soltator.jsonModels.Payment;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.PickupLocation;
import com.soltator.views.TextUtils;

/**
 * A {@link bands.SectionAdapter} displaying order address information on the order history detail page.
 */
public class ShippingAdapter extends SectionAdapter {
    public final PurchaseOrderBody.Shipping shipping;
    public final PickupLocation pickup;
    public final Payment billing;

    public ShippingAdapter(SectionHost progressHideRunnable, PurchaseOrderBody.Shipping shipping, Payment billing, PickupLocation pickup) {
        super(progressHideRunnable);
        this.shipping = shipping;
        this.billing = billing;
        this.pickup = pickup;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShippingViewHolder shippingHolder = (ShippingViewHolder) holder;

        shippingHolder.cardContainer.setVisibility(View.GONE);

        // shipping, billing and both of their addresses must be non-null, because their fields are
        // read without checks.
        shippingHolder.addressView.setText(TextUtils.getFormattedAddress(shipping.address));

        // Six fields are compared with android.text.TextUtils.equals, which counts two nulls as
        // equal. For example, addresses that differ only in street2 make this false, and the
        // billing section is shown.
        boolean equalCardHolderAddress = android.text.TextUtils.equals(shipping.address.name, billing.address.name) &&
            android.text.TextUtils.equals(shipping.address.street, billing.address.street) &&
            android.text.TextUtils.equals(shipping.address.street2, billing.address.street2) &&
            android.text.TextUtils.equals(shipping.address.state, billing.address.state) &&
            android.text.TextUtils.equals(shipping.address.city, billing.address.city) &&
            android.text.TextUtils.equals(shipping.address.zip, billing.address.zip);

        // Both branches set visibility explicitly, so a rebound holder never keeps the state of an
        // earlier bind.
        if (equalCardHolderAddress) {
            shippingHolder.paymentContainer.setVisibility(View.GONE);
            shippingHolder.paymentAddressContainer.setVisibility(View.GONE);
        } else {
            shippingHolder.paymentContainer.setVisibility(View.VISIBLE);
            shippingHolder.paymentAddressContainer.setVisibility(View.VISIBLE);
            shippingHolder.paymentAddressView.setText(TextUtils.getFormattedAddress(billing.address));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View shippingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_shipping_item, parent, false);
        ShippingViewHolder shippingVH = new ShippingViewHolder(shippingView);
        // With a pickup location the heading reads recipient address, otherwise shipping
        // information. It is set only at creation and is not revisited on rebind.
        if (null != pickup) {
            shippingVH.shippingHeading.setText(R.string.recipient_address);
        } else {
            shippingVH.shippingHeading.setText(R.string.shipping_information);
        }
        return shippingVH;
    }

    @Override
    public int getItemCount() {
        // The section always has exactly one row.
        return 1;
    }

    /**
     * {@link RecyclerView.ViewHolder} displaying a heading and address information in order history details.
     */
    public class ShippingViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout cardContainer;
        public LinearLayout paymentContainer;
        public LinearLayout paymentAddressContainer;
        public TextView shippingHeading;
        public TextView addressView;
        public TextView paymentAddressView;

        /**
         * Looks up the six views once, so binds avoid repeated findViewById calls.
         */
        public ShippingViewHolder(View shippingView) {
            super(shippingView);
            cardContainer = shippingView.findViewById(R.id.card_information_container);
            paymentContainer = shippingView.findViewById(R.id.payment_information_container);
            paymentAddressContainer = shippingView.findViewById(R.id.container_payment_address);
            shippingHeading = shippingView.findViewById(R.id.shipping_address_heading);
            addressView = shippingView.findViewById(R.id.nameAndAddress);
            paymentAddressView = shippingView.findViewById(R.id.payment_address);
        }
    }
}
