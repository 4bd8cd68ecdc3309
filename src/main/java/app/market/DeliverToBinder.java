/*
 * Single-row section of a subscription screen that shows the shipping address, the price ceiling
 * and the stored card. onCreateViewHolder builds the address by walking the shipping display
 * groups of the AddressFormat and resolving each field through formatAddressField. It also fills
 * the price and card rows and attaches listeners to the address, price, card and cancel views,
 * each built from this section and a numeric code. onBindViewHolder refreshes only the price line
 * from subscriptionInfo, so the address and card stay as they were when the holder was created.
 */
package app.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Group;
import com.soltator.elbevik.R;
import com.soltator.views.TextInputLayoutWithEditText;
import com.soltator.views.TextUtils;

import adapters.ClubSubscriptionSections;
import app.click.ActionClickListener;
import app.market.handlers.ClickDispatcher;
import app.market.handlers.MultiActionClickListener;
import app.ui.listeners.ProfileClickListener;
import app.checkout.CardBrandIcons;
import sections.SectionAdapter;
import sections.SectionHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeliverToBinder extends SectionAdapter {

    public final ClubSubscriptionSections.Callback listener;
    public final IxdaTix ixdaTix;
    public final AppCompatActivity activity;
    public IxdaTixSubscriptionInfo subscriptionInfo;
    public AddressFormat addressFormat;

    public DeliverToBinder(SectionHost host, AppCompatActivity activity, AddressFormat addressFormat, IxdaTix ixdaTix, IxdaTixSubscriptionInfo ixdaTixSubscriptionInfo, ClubSubscriptionSections.Callback listener) {
        super(host);
        this.activity = activity;
        this.addressFormat = addressFormat;
        this.ixdaTix = ixdaTix;
        this.subscriptionInfo = ixdaTixSubscriptionInfo;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whether or not an address or payment can be shown; empty parts
        // are hidden inside the row instead.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeliverToViewHolder deliverToViewHolder = (DeliverToViewHolder) holder;

        // selectedOption, its price and its currency must all be present, or the text set earlier
        // is left in place.
        if (this.subscriptionInfo.selectedOption != null && this.subscriptionInfo.selectedOption.price != null && this.subscriptionInfo.selectedOption.currencyCode != null) {
            deliverToViewHolder.upTo.setText(activity.getString(R.string.up_to_x, TextUtils.avgPriceFormatter(this.subscriptionInfo.selectedOption.price.doubleValue(), this.subscriptionInfo.selectedOption.currencyCode, CoreApplication.locale)));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        DeliverToViewHolder holder = new DeliverToViewHolder(LayoutInflater.from(activity).inflate(R.layout.binder_deliver_to_and_payment_options, parent, false));


        String shippingAddress = "";

        if (subscriptionInfo.shippingAddress != null) {
            for (Map.Entry<String, String> address : subscriptionInfo.shippingAddress.entrySet()) {
                if (address.getValue() != null) {
                    shippingAddress = address.getValue();
                }
            }
        }

        String address = null;

        // Formatting needs a non-empty address map and the shipping group list; if either is
        // missing, address stays null and the address views are hidden below.
        if (subscriptionInfo.shippingAddress != null && !subscriptionInfo.shippingAddress.isEmpty() &&
                addressFormat.display_fields != null && addressFormat.display_fields.shipping != null && addressFormat.display_fields.shipping.groups != null) {

            StringBuilder addressBuilder = new StringBuilder("");

            for (Group group : addressFormat.display_fields.shipping.groups) {
                String groupAddress = "";
                // Only groups of type "fields" contribute; any other group type gives an empty
                // string and is skipped.
                if ("fields".equals(group.type) && group.fields != null && !group.fields.isEmpty()) {
                    // With several fields, the non-empty formatted values are joined with commas;
                    // for example, city "Austin", state "tx" and zip "78701" become "Austin, TX,
                    // 78701".
                    if (group.fields.size() != 1) {
                        ArrayList<String> groupAddresses = new ArrayList<>();
                        for (int i = 0; i < group.fields.size(); i++) {
                            String fieldAddress = formatAddressField(subscriptionInfo.shippingAddress, group.fields.get(i));
                            if (!android.text.TextUtils.isEmpty(fieldAddress)) {
                                groupAddresses.add(fieldAddress);
                            }
                        }
                        groupAddress = android.text.TextUtils.join(", ", groupAddresses);
                    } else {
                        // A single field is used on its own, and a null result becomes an empty
                        // string so the group is dropped.
                        groupAddress = formatAddressField(subscriptionInfo.shippingAddress, group.fields.get(0));
                        if (android.text.TextUtils.isEmpty(groupAddress)) groupAddress = "";
                    }
                }

                // Each non-empty group becomes one line, and trim removes the newline after the
                // last one.
                if (!android.text.TextUtils.isEmpty(groupAddress)) {
                    addressBuilder.append(groupAddress);
                    addressBuilder.append("\n");
                }
            }

            address = addressBuilder.toString().trim();
        }

        if (!android.text.TextUtils.isEmpty(address)) {
            holder.shippingAddress.getEditText().setText(address);
            holder.deliverTo.setVisibility(View.VISIBLE);
            holder.shippingAddress.setVisibility(View.VISIBLE);
        } else {
            holder.deliverTo.setVisibility(View.GONE);
            holder.shippingAddress.setVisibility(View.GONE);
        }


        // The payment block is shown if either the price ceiling or a card can be displayed, and
        // is hidden only when neither can.
        boolean hidePayment = true;
        if (this.subscriptionInfo.selectedOption != null && this.subscriptionInfo.selectedOption.price != null && this.subscriptionInfo.selectedOption.currencyCode != null) {
            holder.upTo.setText(activity.getString(R.string.up_to_x, TextUtils.avgPriceFormatter(this.subscriptionInfo.selectedOption.price.doubleValue(), this.subscriptionInfo.selectedOption.currencyCode, CoreApplication.locale)));
            // Clearing the key listener stops typing into the field, so the value changes only
            // through the click action set next.
            holder.upTo.getEditText().setKeyListener(null);
            holder.upTo.setOnClickListener(new ActionClickListener(this, 9));
            hidePayment = false;
        }

        // The card row needs both the last four digits and the brand; the brand chooses the icon
        // drawn to the left.
        if (subscriptionInfo.payment != null
                && !android.text.TextUtils.isEmpty(subscriptionInfo.payment.last4)
                && !android.text.TextUtils.isEmpty(subscriptionInfo.payment.brand)) {
            holder.creditCardInfo.setText(activity.getString(com.soltator.checkout.R.string.ending_in, subscriptionInfo.payment.last4));
            holder.creditCardInfo.setCompoundDrawableLeft(CardBrandIcons.findCardIconByName(subscriptionInfo.payment.brand));

            hidePayment = false;
        }

        holder.paymentOptions.setVisibility(hidePayment ? View.GONE : View.VISIBLE);
        // Listeners are attached even when the address or payment views were hidden above.
        holder.shippingAddress.setOnClickListener(new MultiActionClickListener(this, 4));
        holder.creditCardInfo.setOnClickListener(new ClickDispatcher(this, 3));
        holder.cancelMembership.setOnClickListener(new ProfileClickListener(this, 28));
        return holder;
    }

    /**
     * Returns the display text for one address field, or null when the field is absent or empty. A
     * country value is looked up as a key in the country list entries of the AddressFormat, and
     * the first entry that holds it supplies the text. A state value is upper-cased, so "ca"
     * becomes "CA", and any other field is returned unchanged.
     */
    public final String formatAddressField(Map<String, String> values, String field) {
        if (values.containsKey(field) && values.get(field) != null && !android.text.TextUtils.isEmpty(values.get(field))) {
            if ("country".equals(field)) {
                // Any gap in this chain skips the lookup and gives null, so the country line is
                // left out.
                if (addressFormat.fields != null && addressFormat.fields.containsKey("country") && addressFormat.fields.get("country").list != null && addressFormat.fields.get("country").list.entries != null) {
                    for (HashMap<String, String> entry : addressFormat.fields.get("country").list.entries) {
                        if (entry.containsKey(values.get(field))) {
                            return entry.get(values.get(field));
                        }
                    }
                }
            } else {
                if (!android.text.TextUtils.isEmpty(values.get(field))) {
                    return "state".equals(field) ? values.get(field).toUpperCase() : values.get(field);
                }
            }
        }
        return null;
    }

    public static class DeliverToViewHolder extends RecyclerView.ViewHolder {

        public final View deliverTo;
        public final TextInputLayoutWithEditText shippingAddress;
        public final View paymentOptions;
        public final TextInputLayoutWithEditText upTo;
        public final TextInputLayoutWithEditText creditCardInfo;
        public final View cancelMembership;

        public DeliverToViewHolder(View itemView) {
            super(itemView);
            this.deliverTo = itemView.findViewById(R.id.deliver_to);
            this.shippingAddress = itemView.findViewById(R.id.shipping_address);
            this.paymentOptions = itemView.findViewById(R.id.payment_options);
            this.upTo = itemView.findViewById(R.id.up_to);
            this.creditCardInfo = itemView.findViewById(R.id.credit_card_info);
            this.cancelMembership = itemView.findViewById(R.id.cancel_membership);
        }
    }
}
