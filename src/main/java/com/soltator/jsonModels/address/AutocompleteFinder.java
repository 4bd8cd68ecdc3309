package com.soltator.jsonModels.address;

import java.io.Serializable;

/**
 * The address search service an address form offers (AddressFinderActivity): its name and logo.
 */
public class AutocompleteFinder implements Serializable {
    public String service;
    public String service_logo;
}
