package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Award;

public class AwardBackend extends Award {
    public long wine_id;

    public long getWine_id() {
        return wine_id;
    }

    public void setWine_id(Long wine_id) {
        this.wine_id = wine_id != null ? wine_id : 0;
    }
}
