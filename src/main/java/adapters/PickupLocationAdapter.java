/*
 * Shows one pickup location row in order history details, with its formatted address, opening
 * hours and a map button. All content is written in onCreateViewHolder from the location given to
 * the constructor. onBindViewHolder only casts the holder and changes nothing.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sections.SectionAdapter;
import sections.SectionHost;
import app.checkout2.CarrierServiceUtils;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.PickupLocation;
import app.market.handlers.MultiActionClickListener;

public class PickupLocationAdapter extends SectionAdapter {
    public Context context;
    public PickupLocation location;

    public PickupLocationAdapter(SectionHost progressHideRunnable, Context context, PickupLocation location) {
        super(progressHideRunnable);
        this.context = context;
        this.location = location;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PickupViewHolder pickupHolder = (PickupViewHolder) holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_local_pickup_item, parent, false);
        PickupViewHolder pickupHolder = new PickupViewHolder(root);
        // Content is written at creation, so a later change to the location field reaches the
        // screen only through a newly created holder, not through a rebind.
        pickupHolder.addressView.setText(CarrierServiceUtils.formatPickupAddress(location));
        pickupHolder.hoursView.setText(location.hours);
        // Taps on the map button go to a MultiActionClickListener built with this adapter and the
        // action code 3.
        pickupHolder.mapButton.setOnClickListener(new MultiActionClickListener(PickupLocationAdapter.this, 3));
        return pickupHolder;
    }

    @Override
    public int getItemCount() {
        // The section always has exactly one row.
        return 1;
    }

    /**
     * {@link RecyclerView.ViewHolder} to display a pickup location in order history details
     */
    public class PickupViewHolder extends RecyclerView.ViewHolder {
        public TextView addressView;
        public TextView hoursView;
        public TextView mapButton;

        public PickupViewHolder(View pickupView) {
            super(pickupView);
            addressView = pickupView.findViewById(R.id.local_pickup_info);
            hoursView = pickupView.findViewById(R.id.opening_hours);
            mapButton = pickupView.findViewById(R.id.show_on_map);
        }
    }
}
