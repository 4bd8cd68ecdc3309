package com.soltator.jsonModels;

import java.util.List;

/**
 * Foursquare's answer to a venue search: {"response": {"venues": [...]}}.
 */
public class CompactVenuesResponse {
    public VenuesResponse response;

    public static class VenuesResponse {
        public List<CompactVenue> venues;
    }
}
