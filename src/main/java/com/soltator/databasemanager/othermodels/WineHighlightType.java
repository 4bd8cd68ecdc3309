package com.soltator.databasemanager.othermodels;

import soltator.web.app.R;

/**
 * Why a vintage is highlighted (the highlight_type of a WineHighlightBackend): the text, its short
 * form, its colour and its icon on the recommended vintages and buying options screens.
 */
public enum WineHighlightType {
    best_vintage(R.string.highlights_best_vintage, R.string.highlight_short_best_vintage, R.color.grapevine, R.drawable.ic_handpicked_20),
    top_rated(R.string.highlight_short_top_rated, R.string.highlight_short_top_rated, R.color.ruby_bold, R.drawable.ic_handpicked_20),
    popular(R.string.highlight_short_popular, R.string.highlight_short_popular, R.color.smoke, R.drawable.ic_handpicked_20),
    toplist(R.string.highlight_short_toplist, R.string.highlight_short_toplist, R.color.grapevine, R.drawable.ic_handpicked_20);

    private final int text;
    private final int shortText;
    private final int textColor;
    private final int drawableId;

    WineHighlightType(int text, int shortText, int textColor, int drawableId) {
        this.text = text;
        this.shortText = shortText;
        this.textColor = textColor;
        this.drawableId = drawableId;
    }

    public int getText() {
        return text;
    }

    public int getShortText() {
        return shortText;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
