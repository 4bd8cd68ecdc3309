package app.holders;

import android.view.View;
import android.widget.TextView;

import com.soltator.checkout.R;

import shipping.CarrierServiceViewHolder;

/**
 * A shipping option row of the cart checkout (item_shipping_option): the carrier service row plus
 * the pickup location line shown under the selected relay service.
 */
public class ShippingOptionHolder extends CarrierServiceViewHolder {
    public final TextView pickupLocationText;

    public ShippingOptionHolder(View itemView) {
        super(itemView);
        pickupLocationText = itemView.findViewById(R.id.shipping_option_pickup_location);
    }
}
