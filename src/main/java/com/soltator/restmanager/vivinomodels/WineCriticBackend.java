package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.WineCritic;

public class WineCriticBackend extends WineCritic {
    public WineImageBackend image;
    public long image_id;

    public void setImage_id(long image_id) {
        this.image_id = image_id;
    }
}
