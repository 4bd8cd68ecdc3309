/*
 * Forwards a tap on an online place row to selectPlace on the owning adapter's listener, which
 * must be a ScannedAtAdapter2, passing the bound Place.
 */
package app.places;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.Place;

public class PlaceClickListener implements View.OnClickListener {

    public final PlaceListAdapter.PlaceViewHolder holder;
    public final Place place;

    public PlaceClickListener(PlaceListAdapter.PlaceViewHolder holder, Place place) {
        this.holder = holder;
        this.place = place;
    }

    @Override
    public void onClick(View v) {
        ((ScannedAtAdapter2) holder.owner.listener).selectPlace(place);
    }
}
