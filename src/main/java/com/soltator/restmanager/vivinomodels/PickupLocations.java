package com.soltator.restmanager.vivinomodels;

import java.io.Serializable;
import java.util.List;

/**
 * The pickup points (relay shops) near a map position, as the pickup location search returns them.
 */
public class PickupLocations implements Serializable {
    public List<PickupLocation> pickup_locations;
}
