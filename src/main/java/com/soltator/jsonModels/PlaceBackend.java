package com.soltator.jsonModels;

import com.soltator.databasemanager.vivinomodels.Place;
import java.io.Serializable;

/**
 * A place as the server sends it: its position, its ids at outside services and its counts, which
 * PlaceSaver copies onto the stored Place.
 */
public class PlaceBackend extends Place {
    public PlaceLocation location;
    public Double latitude;
    public Double longitude;
    public References references;
    public Statistics statistics;
    public String google_places;
    public Integer vintages_count;
    public Integer user_vintages_count;

    public void setGoogle_places(String google_places) {
        this.google_places = google_places;
    }

    public void setVintages_count(Integer vintages_count) {
        this.vintages_count = vintages_count;
    }

    public void setUser_vintages_count(Integer user_vintages_count) {
        this.user_vintages_count = user_vintages_count;
    }

    public static class PlaceLocation implements Serializable {
        public Double lat;
        public Double lng;
    }

    public static class References implements Serializable {
        public String foursquare;
        public String google_places;
    }

    public static class Statistics implements Serializable {
        public Integer vintages_count;
        public Integer bought_vintages_count;
        public Integer user_vintages_count;
    }
}
