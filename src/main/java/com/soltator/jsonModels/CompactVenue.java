package com.soltator.jsonModels;

import java.util.List;

/**
 * A Foursquare venue as the nearby search returns it: the scanned-at list offers it as a place
 * until it is stored (AddPlaceClickListener).
 */
public class CompactVenue {
    public String id;
    public String name;
    public List<VenueCategory> categories;
    public Location location;

    public static class VenueCategory {
        public String name;
        public boolean primary;
    }

    public static class Location {
        public Double lat;
        public Double lng;
        public String country;
        public String address;
    }
}
