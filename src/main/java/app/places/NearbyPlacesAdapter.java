/*
 * Section adapter that lists Place rows. Each row shows the name, category, distance from a fixed
 * origin with street address, a verified-list marker and a bought-wine count. Callers fill the
 * public places list. While showAllPlaces is false it reports at most three rows, and
 * ShowAllClickListener sets the flag and announces the extra rows. Each bind installs a
 * NearbyPlaceClickListener so a tap reaches the listener's selectPlace.
 */
package app.places;

import android.view.LayoutInflater;

import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.views.SpannableTextView;

import app.feed.ProfileUtils;

import java.util.ArrayList;
import java.util.List;

import sections.SectionAdapter;
import sections.SectionHost;
import soltator.web.app.R;

public class NearbyPlacesAdapter extends SectionAdapter {

    public List<Place> places = new ArrayList<>();
    public NearbyPlacesListener listener;
    /**
     * Origin coordinates may be null; a place is then shown with a distance of zero.
     */
    public final Double originLatitude;
    public final Double originLongitude;
    /**
     * Defaults to showing every place; setting it false caps the section at three rows.
     */
    public boolean showAllPlaces = true;

    public NearbyPlacesAdapter(SectionHost sectionHost, NearbyPlacesListener listener, Double latitude, Double longitude) {
        super(sectionHost);
        this.listener = listener;
        this.originLatitude = latitude;
        this.originLongitude = longitude;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new NearbyViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NearbyViewHolder nearbyViewHolder = (NearbyViewHolder) holder;
        nearbyViewHolder.setPlace(places.get(position),originLatitude,originLongitude);
    }

    @Override
    public int getItemCount() {
        // For example, five places with the flag false report 3, while two places report 2
        // whatever the flag.
        if(places.size() > 3 && !showAllPlaces) {
            return 3;
        } else {
            return places.size();
        }
    }

    public class NearbyViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView categoryView;
        public final SpannableTextView distanceView;
        public final TextView verifiedView;
        public final TextView countView;
        public final TextView winesView;
        public final ImageView logoView;
        // Enclosing adapter, used by the click listener
        final NearbyPlacesAdapter owner = NearbyPlacesAdapter.this;

        public NearbyViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nearby_list_item, viewGroup, false));
            nameView = (TextView) itemView.findViewById(R.id.txtLocationName);
            categoryView = (TextView) itemView.findViewById(R.id.txtLocationCategory);
            distanceView = (SpannableTextView) itemView.findViewById(R.id.txtDistanceToAddress);
            verifiedView = (TextView) itemView.findViewById(R.id.txtHasVerifiedWineList);
            countView = (TextView) itemView.findViewById(R.id.txtNoOfWines);
            winesView = (TextView) itemView.findViewById(R.id.txtWines);
            logoView = (ImageView) itemView.findViewById(R.id.imgViewLocationLogo);
        }

        void setPlace(Place place, Double latitude, Double longitude) {
            String name = place.getName();
            String locationCat = place.getCategory();
            // Stays empty when the place has no address; an address without a street passes a null
            // street on.
            String address = "";
            if (place.getAddress() != null) {
                address = place.getAddress().street;
            }
            double distance = 0;
            // If either the origin or the place lacks a coordinate, the distance stays 0.
            if (place.getLat() != null && place.getLng() != null && latitude != null && longitude != null) {
                float[] dist = new float[1];
                // Writes the distance in meters into dist[0].
                Location.distanceBetween(latitude, longitude, place.getLat(), place.getLng(), dist);
                distance = dist[0];
            }
            if (!TextUtils.isEmpty(name)) {
                nameView.setText(name);
            } else {
                nameView.setText("");
            }
            if (!TextUtils.isEmpty(locationCat)) {
                categoryView.setVisibility(View.VISIBLE);
                categoryView.setText(locationCat);
            } else {
                categoryView.setVisibility(View.GONE);
            }
            // Distance is truncated to whole meters; the last argument is true when
            // pref_key_country is "us", which is also the value used when the preference is unset.
            ProfileUtils.showDistance(distanceView, (long) distance, address,
                    "us".equals(CoreApplication.instance.getPreferences().getString("pref_key_country", "us")));
            if (place.getHas_verified_wine_list()) {
                verifiedView.setVisibility(View.VISIBLE);
            } else {
                verifiedView.setVisibility(View.GONE);
            }
            // Singular label for exactly one, for example "1" with wine; "4" gets wines, and zero
            // or less clears both views.
            long counts = place.getBought_vintages_count();
            logoView.setBackgroundResource(R.drawable.icon_place_big);
            if (counts > 0) {
                winesView.setText(R.string.wines);
                countView.setText(String.valueOf(counts));
                if (counts == 1) {
                    winesView.setText(R.string.wine);
                }
            } else {
                countView.setText("");
                winesView.setText("");
            }
            // A new listener is set on every bind because holders are recycled and must report the
            // place they show now.
            itemView.setOnClickListener(new NearbyPlaceClickListener(this, place));
        }
    }

    /**
     * Carries no methods; click listeners cast the instance to ScannedAtAdapter2 to call
     * selectPlace.
     */
    public interface NearbyPlacesListener {

    }
}
