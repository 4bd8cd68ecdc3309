/*
 * Section adapter listing Place rows in the nearby-list layout, showing only the name, a webstore
 * icon and the bought-wine count. Category and verified views are always hidden and no distance is
 * computed. Like the nearby list, it caps at three rows while showAllPlaces is false. Each bind
 * attaches a PlaceClickListener that passes the row's Place to the listener's selectPlace.
 */
package app.places;

import android.view.LayoutInflater;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Place;

import java.util.ArrayList;
import java.util.List;

import sections.SectionAdapter;
import sections.SectionHost;
import soltator.web.app.R;

public class PlaceListAdapter extends SectionAdapter {

    public List<Place> places = new ArrayList<>();
    public boolean showAllPlaces = true;
    public NearbyPlacesAdapter.NearbyPlacesListener listener;

    public PlaceListAdapter(SectionHost sectionHost, NearbyPlacesAdapter.NearbyPlacesListener listener) {
        super(sectionHost);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new PlaceViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaceViewHolder nearbyViewHolder = (PlaceViewHolder) holder;
        nearbyViewHolder.setPlace(places.get(position));
    }

    @Override
    public int getItemCount() {
        // For example, eight places with the flag false report 3; once ShowAllClickListener sets
        // it, all 8 are reported.
        if(places.size() > 3 && !showAllPlaces) {
            return 3;
        } else {
            return places.size();
        }
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView categoryView;
        public final TextView verifiedView;
        public final TextView countView;
        public final TextView winesView;
        public final ImageView logoView;
        // Enclosing adapter, used by the click listener
        final PlaceListAdapter owner = PlaceListAdapter.this;

        public PlaceViewHolder(ViewGroup viewGroup) {
            // Reuses the nearby row layout; its distance view is never looked up or set here.
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nearby_list_item, viewGroup, false));
            nameView = (TextView) itemView.findViewById(R.id.txtLocationName);
            categoryView = (TextView) itemView.findViewById(R.id.txtLocationCategory);
            verifiedView = (TextView) itemView.findViewById(R.id.txtHasVerifiedWineList);
            countView = (TextView) itemView.findViewById(R.id.txtNoOfWines);
            winesView = (TextView) itemView.findViewById(R.id.txtWines);
            logoView = (ImageView) itemView.findViewById(R.id.imgViewLocationLogo);
        }

        void setPlace(Place place) {
            String name = place.getName();
            if (!TextUtils.isEmpty(name)) {
                nameView.setText(name);
            } else {
                nameView.setText("");
            }
            // Hidden unconditionally on each bind, since online places show neither category nor
            // verified marker.
            categoryView.setVisibility(View.GONE);
            verifiedView.setVisibility(View.GONE);
            long counts = place.getBought_vintages_count();
            logoView.setBackgroundResource(R.drawable.icon_webstore_big);
            if (counts > 0) {
                winesView.setText(R.string.wines);
                countView.setText(String.valueOf(counts));
                // Exactly one gives the singular label, for example "1" with wine; zero or less
                // clears both views.
                if (counts == 1) {
                    winesView.setText(R.string.wine);
                }
            } else {
                countView.setText("");
                winesView.setText("");
            }
            // Replaced on every bind so a recycled holder reports the place it now displays.
            itemView.setOnClickListener(new PlaceClickListener(this, place));
        }
    }
}
