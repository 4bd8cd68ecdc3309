package com.soltator.fragmentactivities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.SupportMapFragment;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.views.IndicatorRatingBar;

import app.maps.MapReadyCallback;
import soltator.web.app.R;

/**
 * A map of one place (the winery page's map tab): its marker and, with the permission, the user's
 * location. The host sets place before the map is shown.
 */
public class GoogleMapFragment extends SupportMapFragment {

    public Place place;
    public Bitmap bitmap;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bitmap = IndicatorRatingBar.getBitmapFromVectorDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_winery_32dp));
        getMapAsync(new MapReadyCallback(this));
    }
}
