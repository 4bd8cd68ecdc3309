package com.soltator.restmanager.vivinomodels;

import java.io.Serializable;

public class Location implements Serializable {
    public double lat;
    public double lng;
    public double latitude;
    public double longitude;

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        this.latitude = lat;
        this.longitude = lng;
    }
}
