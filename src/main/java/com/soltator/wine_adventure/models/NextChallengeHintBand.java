package com.soltator.wine_adventure.models;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.models.ChapterContentItemBase;

/**
 * A chapter item that points to the next chapter of the adventure: the chapter shown now and the
 * zero based number of the chapter the hint opens.
 */
public class NextChallengeHintBand extends ChapterContentItemBase {
    public long adventureId;
    public int currentChapterNumber;
    public Chapter currentChapter;
}
