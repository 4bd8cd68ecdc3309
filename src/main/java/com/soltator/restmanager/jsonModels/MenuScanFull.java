package com.soltator.restmanager.jsonModels;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.List;

public class MenuScanFull {
    public List<MenuScanMatch<VintageBackend>> matches;
    public int id;
    public int scanTime;

    public List<MenuScanMatch<VintageBackend>> getMatches() {
        return matches;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getScanTime() {
        return scanTime;
    }
}
