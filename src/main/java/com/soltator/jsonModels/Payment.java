package com.soltator.jsonModels;

import com.soltator.databasemanager.othermodels.Address;

import java.io.Serializable;
import java.util.HashMap;

public class Payment implements Serializable {
    public Address address;
    public String stripe_token;
    public PayPal paypal;

    public static class PayPal implements Serializable {
        public RedirectUrls redirect_urls;
    }

    public static class RedirectUrls implements Serializable {
        public String return_url;
        public String cancel_url;
    }
    public HashMap<String, String> fullAddress;
}
