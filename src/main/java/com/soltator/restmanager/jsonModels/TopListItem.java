package com.soltator.restmanager.jsonModels;

import com.soltator.databasemanager.vivinomodels.VintageTopListRanking;
import com.soltator.restmanager.vivinomodels.VintageBackend;

/**
 * One row of a top list as the API sends it: the ranking row (stored as is) and its vintage.
 */
public class TopListItem extends VintageTopListRanking {
    public VintageBackend vintage;

    public VintageBackend getVintage() {
        return vintage;
    }
}
