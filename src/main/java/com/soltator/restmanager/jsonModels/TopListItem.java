package com.soltator.restmanager.jsonModels;

import com.soltator.restmanager.vivinomodels.VintageBackend;

public class TopListItem {
    public Long topListId;
    public Integer rank;
    public Integer previous_rank;
    public VintageBackend vintage;

    public Long getTopListId() {
        return topListId;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getPrevious_rank() {
        return previous_rank;
    }

    public VintageBackend getVintage() {
        return vintage;
    }
}
