package com.soltator.jsonModels;

import java.util.Date;

public class Shipment {
    public String tracking_number;
    public String tracking_url;
    public Date dispatched_at;
    public Date delivered_at;
}
