package shipping;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.checkout.R;

/**
 * One shipping option row (carrier service): the selection radio, the service name, the delivery
 * estimate and the price, as CarrierServiceUtils.bindCarrierServiceRow fills them.
 */
public class CarrierServiceViewHolder extends RecyclerView.ViewHolder {
    public final RadioButton radioButton;
    public final TextView nameText;
    public final TextView estimateText;
    public final TextView priceText;

    public CarrierServiceViewHolder(View itemView) {
        super(itemView);
        radioButton = itemView.findViewById(R.id.shipping_option_radio);
        nameText = itemView.findViewById(R.id.shipping_option_name);
        estimateText = itemView.findViewById(R.id.shipping_option_estimate);
        priceText = itemView.findViewById(R.id.shipping_option_price);
    }
}
