package com.soltator.wine_adventure.models;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.models.ChapterContentItemBase;

/**
 * The footer item of an adventure chapter's page: the chapter whose challenges it lists, with the
 * user's progress on them.
 */
public class FooterChallengeInfoBand extends ChapterContentItemBase {
    public long adventureId;
    public Chapter chapter;
}
