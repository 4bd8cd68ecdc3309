/*
 * Forwards a tap on a nearby place row to selectPlace on the owning adapter's listener, which must
 * be a ScannedAtAdapter2, passing the Place the row was bound to.
 */
package app.places;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.Place;

public class NearbyPlaceClickListener implements View.OnClickListener {

    public final NearbyPlacesAdapter.NearbyViewHolder holder;
    public final Place place;

    public NearbyPlaceClickListener(NearbyPlacesAdapter.NearbyViewHolder holder, Place place) {
        this.holder = holder;
        this.place = place;
    }

    @Override
    public void onClick(View v) {
        ((ScannedAtAdapter2) holder.owner.listener).selectPlace(place);
    }
}
