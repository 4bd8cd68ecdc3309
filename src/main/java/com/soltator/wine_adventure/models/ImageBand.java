package com.soltator.wine_adventure.models;

import com.soltator.models.ChapterContentItemBase;

import org.commonmark.node.Node;

/**
 * A chapter item showing one markdown image node; a following "vid <url>" text node makes it a
 * video link (adventure.binders.ImageBandAdapter).
 */
public class ImageBand extends ChapterContentItemBase {
    public Node node;
}
