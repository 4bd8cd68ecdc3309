package com.soltator.models;

import com.soltator.databasemanager.vivinomodels.Adventure;

import java.io.Serializable;

/**
 * One item of an adventure chapter's page; its type picks the binder that shows it.
 */
public class ChapterContentItemBase implements Serializable {
    public Adventure.ItemType type;
    public Long localUniqueId;
}
