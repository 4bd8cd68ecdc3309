package com.soltator.jsonModels.address;

/**
 * The parts of an address that outside sources (Google Pay, the device's location) can fill in.
 */
public enum AddressMappingField {
    NAME, EMAIL_ADDRESS, PHONE_NUMBER, STREET, STREET2, CITY, STATE, POSTAL_CODE, COUNTRY_CODE
}
