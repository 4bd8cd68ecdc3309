package com.soltator.requestbodies;

import com.soltator.databasemanager.vivinomodels.Place;

public class LocationUserVintageBody {
    public final Long place_id;

    public LocationUserVintageBody(Place place) {
        this.place_id = place != null ? place.getId() : null;
    }
}
