package com.soltator.models;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;
import java.util.List;

/**
 * An adventure chapter band that shows the vintages an explore query finds, loaded after the band
 * itself.
 */
public class ExploreBand extends ChapterContentItemBase {
    public String exploreQuery;
    public int numberOfWines;
    public boolean showAll;
    public boolean callComplete;
    public List<VintageBackend> vintageBackendList = new ArrayList<>();
}
