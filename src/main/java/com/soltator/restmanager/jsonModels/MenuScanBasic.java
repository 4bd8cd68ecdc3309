package com.soltator.restmanager.jsonModels;

public class MenuScanBasic {
    public int id;

    public int getId() {
        return id;
    }
}
