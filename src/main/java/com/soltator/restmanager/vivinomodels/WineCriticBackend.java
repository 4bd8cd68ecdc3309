package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.WineCritic;

public class WineCriticBackend extends WineCritic {
    public WineImageBackend image;
    public String image_id;

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }
}
