package com.soltator.checkout.jsonModels.google;

/**
 * An address in the JSON Google Pay returns (shipping address, or the card's billing address).
 */
public class Address {
    public String name;
    public String address1;
    public String address2;
    public String address3;
    public String locality;
    public String administrativeArea;
    public String countryCode;
    public String postalCode;
    public String phoneNumber;
}
