package com.soltator.wine_adventure.models;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.models.ChapterContentItemBase;

/**
 * A chapter item that opens the quiz of one challenge of the adventure's chapter.
 */
public class TakeQuizBand extends ChapterContentItemBase {
    public long adventureId;
    public long chapterId;
    public Challenge challenge;
}
