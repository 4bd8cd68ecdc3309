package com.soltator.jsonModels;

import java.io.Serializable;

/**
 * One suggestion of the address finder socket: the text shown, its kind and the id that resolves
 * it into address fields (getAddressFormatAutocompletePrefill).
 */
public class AddressWSPayload implements Serializable {
    public String id;
    public String display_text;
    public String address_type;
}
