package com.soltator.models;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.List;

/**
 * A band that shows the vintages of one top list, loaded after the band itself.
 */
public class TopListBand extends ChapterContentItemBase {
    public long topListId;
    public boolean isOffer;
    public boolean callComplete;
    public List<VintageBackend> vintageBackendList;
}
