package com.soltator.restmanager.vivinomodels;

import com.soltator.restmanager.jsonModels.MarketBackend;

import java.util.List;

public class ExploreResult {
    public int records_matched;
    public List<MatchBackend> matches;
    public MarketBackend market;
    public Facets facets;
}
