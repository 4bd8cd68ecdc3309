package com.soltator.jsonModels.address;

import java.util.ArrayList;

import java.util.List;

/**
 * The fields of this one that outside payment sheets (Google Pay, Stripe) can fill.
 */
public class ExternalPrefills {
    public List<String> google_pay;
    public List<String> app_stripe;
    public ArrayList<AddressMappingField> gps_fill_in;
}
