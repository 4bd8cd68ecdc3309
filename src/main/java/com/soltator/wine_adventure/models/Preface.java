package com.soltator.wine_adventure.models;

import com.soltator.models.ChapterContentItemBase;

/**
 * A chapter item holding the chapter's preface, markdown text (adventure.binders.PrefaceAdapter).
 */
public class Preface extends ChapterContentItemBase {
    public String text;
}
