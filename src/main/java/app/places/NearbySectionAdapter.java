package app.places;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.jsonModels.CompactVenue;

import java.util.ArrayList;
import java.util.List;

import sections.SectionAdapter;
import sections.SectionHost;
import soltator.web.app.R;

/**
 * Section of places near the scan: stored places and Foursquare venues not stored yet. A tap
 * picks the place (AddPlaceClickListener).
 */
public class NearbySectionAdapter extends SectionAdapter {

    public final List<Pair<Place, CompactVenue>> places = new ArrayList<>();
    public final NearbyListener listener;
    public final Double latitude;
    public final Double longitude;

    public NearbySectionAdapter(SectionHost sectionHost, NearbyListener listener, Double latitude, Double longitude) {
        super(sectionHost);
        this.listener = listener;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new Holder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder placeHolder = (Holder) holder;
        Pair<Place, CompactVenue> pair = places.get(position);
        String name;
        String address = null;
        if (pair.first != null) {
            name = pair.first.getName();
            if (pair.first.getAddress() != null) {
                address = pair.first.getAddress().street;
            }
        } else {
            name = pair.second.name;
            if (pair.second.location != null) {
                address = pair.second.location.address;
            }
        }
        placeHolder.nameView.setText(name);
        placeHolder.addressView.setText(address);
        placeHolder.addressView.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        placeHolder.itemView.setOnClickListener(new AddPlaceClickListener(placeHolder, pair));
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    public interface NearbyListener {
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView addressView;
        // The click listener reaches the list's adapter through the section.
        public final NearbySectionAdapter owner = NearbySectionAdapter.this;

        public Holder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.places_nearby_row, parent, false));
            nameView = (TextView) itemView.findViewById(R.id.places_row_name);
            addressView = (TextView) itemView.findViewById(R.id.places_row_address);
        }
    }
}
