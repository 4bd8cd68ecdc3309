package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.CellarHistory;
import com.soltator.databasemanager.vivinomodels.UserCellar;

import java.util.List;

public class CellarHistoryBackend extends CellarHistory {
    public long vintage_id;
    public List<UserCellar> history;

    public void setVintage_id(long vintage_id) {
        this.vintage_id = vintage_id;
    }
}
