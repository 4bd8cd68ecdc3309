package com.soltator.jsonModels;

public class UGCReportType {
    public String id;
    public String description;
}
