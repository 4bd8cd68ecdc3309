package com.soltator.restmanager.vivinomodels;

public class Location {
    public double lat;
    public double lng;
    public double latitude;
    public double longitude;
}
