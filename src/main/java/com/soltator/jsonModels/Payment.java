package com.soltator.jsonModels;

import java.util.HashMap;

public class Payment {
    public Object address;
    public String stripe_token;
    public PayPal paypal;

    public static class PayPal {
        public RedirectUrls redirect_urls;
    }

    public static class RedirectUrls {
        public String return_url;
        public String cancel_url;
    }
    public HashMap<String, String> fullAddress;
}
