/*
 * Holds the views of one shipping option row, looked up once when the holder is built so binding
 * code can reach them directly. The pickup address is shown in a text input but is made read-only
 * for the keyboard.
 */
package app.checkout.shipping;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.checkout.R;
import com.soltator.views.TextInputLayoutWithEditText;

public class ShippingOptionViewHolder extends RecyclerView.ViewHolder {
    public final TextView deliveryView;
    public final TextView priceView;
    public final TextView carrierNameView;
    public final RadioButton radioButton;
    public final TextInputLayoutWithEditText pickupAddressInput;

    public ShippingOptionViewHolder(View itemView) {
        super(itemView);
        radioButton = itemView.findViewById(R.id.shipping_option_radio_button);
        carrierNameView = itemView.findViewById(R.id.shipping_option_carrier_name);
        deliveryView = itemView.findViewById(R.id.shipping_option_carrier_delivery);
        priceView = itemView.findViewById(R.id.shipping_option_price);
        pickupAddressInput = itemView.findViewById(R.id.pickup_location_address_info);
        // A null key listener stops typed input, so the address can only be set from code.
        pickupAddressInput.getEditText().setKeyListener(null);
    }
}
