package com.soltator.wine_adventure.models;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.models.ChapterContentItemBase;

/**
 * The header item of an adventure chapter's page: the chapter's number and the chapter itself
 * (name, lock state, challenges) of the adventure it belongs to.
 */
public class HeaderBand extends ChapterContentItemBase {
    public int chapterNumber;
    public Chapter chapter;
    public long adventureId;
}
