package com.soltator.jsonModels;

public class BasicLabelScan {
    public String processing_id;
    public String status;
    public int matches_after_msec;
}
