package com.soltator.jsonModels.address;


public class ValidShippingLocations {
    public FieldListEntry country;
    public FieldListEntry state;
}
