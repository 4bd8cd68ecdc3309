package com.soltator.models;

import com.soltator.databasemanager.vivinomodels.Adventure;

/**
 * A chapter item of plain markdown text (the text between the custom views of a page).
 */
public class Default extends ChapterContentItemBase {
    public String text;

    public Default(String text) {
        this.text = text;
        this.type = Adventure.ItemType.DEFAULT;
    }
}
