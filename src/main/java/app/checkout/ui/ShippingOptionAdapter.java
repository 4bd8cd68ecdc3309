/*
 * Lists the carrier services available for one cart as selectable shipping rows. The cart is read
 * from CartManager once in the constructor, and carrierServices starts empty, so rows appear only
 * after that public list is replaced. Both a row tap and a tap on the pickup location text report
 * the row's CarrierService through selectionCallback, which leaves the choice to the caller.
 */
package app.checkout.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.restmanager.vivinomodels.CartBackend;

import app.feed.CartManager;
import app.checkout2.CarrierServiceUtils;
import app.holders.ShippingOptionHolder;
import sections.SectionAdapter;
import sections.SectionHost;

import java.util.Collections;
import java.util.List;

public class ShippingOptionAdapter extends SectionAdapter {
    public CartBackend cart;
    public final long cartId;
    /**
     * Starts as an empty list so getItemCount works before any services are assigned.
     */
    public List<CarrierService> carrierServices = Collections.emptyList();

    public final Context context;
    public final CarrierServiceUtils.CarrierServiceListener selectionCallback;

    // A reference to the listener of the host
    public SectionHost listener;

    public ShippingOptionAdapter(SectionHost listener,
                                 Context context,
                                 long cartId,
                                 CarrierServiceUtils.CarrierServiceListener selectionCallback) {
        super(listener);

        this.listener = listener;
        this.context = context;
        this.cartId = cartId;
        this.selectionCallback = selectionCallback;

        // The cart is taken once here, and binding reads this reference rather than looking the
        // cart up again.
        this.cart = CartManager.getCartById(cartId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ShippingOptionHolder holder = new ShippingOptionHolder(inflater.inflate(R.layout.item_shipping_option, parent, false));

        holder.itemView.setOnClickListener(lcHolder -> {

            // Notify host that a shipping option has been selected.
            Object[] data = new Object[2];
            data[0] = cartId;
            // As in the other adapters, a tap on an unbound holder (NO_POSITION) is ignored.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The position indexes carrierServices, so a tap reports the service shown in that
            // row.
            data[1] = carrierServices.get(position);
            selectionCallback.onCarrierServiceSelected((CarrierService) data[1]);
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShippingOptionHolder holder = (ShippingOptionHolder) viewHolder;
        CarrierServiceUtils.bindCarrierServiceRow(
                holder,
                position,
                carrierServices,
                cart.carrier_service_system_id,
                context
        );

        // The pickup text appears only when all three conditions hold: the cart has pickup
        // details, the selected service type is RELAY, and this row is the cart's chosen service.
        CarrierService carrierService = carrierServices.get(position);
        // service is pickup format and selected, then show the pickup location section
        if (cart.pickup_location_details != null &&
                CarrierServiceUtils.ServiceType.RELAY.equals(
                        CarrierServiceUtils.findSelectedService(cart)
                ) &&
                cart.carrier_service_system_id.equals(carrierService.carrierServiceSystemId)) {

            holder.pickupLocationText.setVisibility(View.VISIBLE);
            holder.pickupLocationText.setText(CarrierServiceUtils.getPickupLocationText(cart));
            // The listener is set on each bind so the lambda captures this row's service, and a
            // tap reports that same service again through selectionCallback.
            holder.pickupLocationText.setOnClickListener(v -> {

                // Let the host handle choosing the pickup address
                Object[] data = new Object[2];
                data[0] = cartId;
                data[1] = carrierService;
                selectionCallback.onCarrierServiceSelected((CarrierService) data[1]);

            });
        } else {
            // Hiding is needed on every other bind because a recycled holder may still show pickup
            // text from an earlier row.
            holder.pickupLocationText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the service list size, which is zero until services are assigned.
        return carrierServices.size();
    }
}
