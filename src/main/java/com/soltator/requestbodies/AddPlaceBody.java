package com.soltator.requestbodies;

/**
 * A new place sent to the server: a shop or restaurant at a location, or an online shop.
 */
public class AddPlaceBody {
    public final Type type;
    public final Double lat;
    public final Double lng;
    public final String category;
    public final String street;
    public final String country;
    public final String website;
    public final String name;
    public String external_reference_type;
    public String external_reference_id;

    public enum Type {
        location, onlineshop
    }

    private AddPlaceBody(Type type, Double lat, Double lng, String category, String street, String country, String website, String name) {
        this.type = type;
        this.lat = lat;
        this.lng = lng;
        this.category = category;
        this.street = street;
        this.country = country;
        this.website = website;
        this.name = name;
    }

    public static AddPlaceBody newLocation(Double lat, Double lng, String category, String street, String country, String website, String name) {
        return new AddPlaceBody(Type.location, lat, lng, category, street, country, website, name);
    }

    public static AddPlaceBody newOnlineShop(Double lat, Double lng, String category, String website, String name) {
        return new AddPlaceBody(Type.onlineshop, lat, lng, category, null, null, website, name);
    }
}
