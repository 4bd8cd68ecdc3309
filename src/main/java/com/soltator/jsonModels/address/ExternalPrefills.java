package com.soltator.jsonModels.address;

import java.io.Serializable;
import java.util.ArrayList;

import java.util.List;

/**
 * The fields of this one that outside payment sheets (Google Pay, Stripe) can fill.
 */
public class ExternalPrefills implements Serializable {
    public List<AddressMappingField> google_pay;
    public List<AddressMappingField> app_stripe;
    public ArrayList<AddressMappingField> gps_fill_in;
}
