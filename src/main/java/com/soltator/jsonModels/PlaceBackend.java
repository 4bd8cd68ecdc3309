package com.soltator.jsonModels;

import com.soltator.databasemanager.vivinomodels.Place;

public class PlaceBackend extends Place {
    public Object references;
    public String location;
    public Object latitude;
    public Object longitude;
    public Object google_places;
    public Object statistics;
    public int vintages_count;
    public int user_vintages_count;

    public void setGoogle_places(Object google_places) {
        this.google_places = google_places;
    }
    public void setVintages_count(int vintages_count) {
        this.vintages_count = vintages_count;
    }
    public void setUser_vintages_count(int user_vintages_count) {
        this.user_vintages_count = user_vintages_count;
    }
}
