package app.ixdatix;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.locationpicker.LocationPickerMapFragment;

import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.restmanager.vivinomodels.PickupLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The pickup point cards under the location picker's map, one per marker in the same order; a
 * tapped card is the chosen point ("pickup_location" result of the picker screen).
 */
public class PickupAdapter extends RecyclerView.Adapter<PickupAdapter.PickupViewHolder> {

    public final LocationPickerMapFragment fragment;
    public List<PickupLocation> items = new ArrayList<>();

    public PickupAdapter(LocationPickerMapFragment fragment) {
        this.fragment = fragment;
    }

    public void setItems(List<PickupLocation> items) {
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    public PickupLocation getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PickupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PickupViewHolder holder = new PickupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pickup_location_card, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            FragmentActivity activity = fragment.getActivity();
            if (position != RecyclerView.NO_POSITION && activity != null) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("pickup_location", getItem(position)));
                activity.finish();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(PickupViewHolder holder, int position) {
        PickupLocation pickupLocation = getItem(position);
        holder.name.setText(pickupLocation.name);
        Address address = pickupLocation.address;
        holder.address.setText(address == null ? null : TextUtils.join(", ", new String[] {
                address.street != null ? address.street : "", address.zip != null ? address.zip : "", address.city != null ? address.city : ""}));
        holder.hours.setText(pickupLocation.hours);
    }

    public static class PickupViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView address;
        public final TextView hours;

        public PickupViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.pickup_name);
            address = itemView.findViewById(R.id.pickup_address);
            hours = itemView.findViewById(R.id.pickup_hours);
        }
    }
}
