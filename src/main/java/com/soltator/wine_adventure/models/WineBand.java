package com.soltator.wine_adventure.models;

import com.soltator.models.ChapterContentItemBase;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.List;

/**
 * A chapter item that shows a row of wines; the vintages are loaded after the chapter.
 */
public class WineBand extends ChapterContentItemBase {
    public String headline;
    public boolean callComplete;
    public List<VintageBackend> vintageBackendList;
}
