package com.soltator.models;

import com.soltator.views.R;

/**
 * A pair of colour resources for a header or chip: the bright one for the background, the bold
 * one for the text.
 */
public enum ColorSet {
    CORK(R.color.cork_bright, R.color.cork_bold),
    CASETTA(R.color.casetta_bright, R.color.casetta_bold),
    GRAPEVINE(R.color.grapevine_bright, R.color.grapevine_bold),
    BARREL(R.color.barrel_bright, R.color.barrel_bold),
    CASH(R.color.cash_bright, R.color.cash_bold),
    RUBY(R.color.ruby_bright, R.color.ruby_bold),
    GOLDEN(R.color.golden_bright, R.color.golden_bold),
    TRANSPARENT(android.R.color.transparent, android.R.color.transparent);

    public final int bright;
    public final int bold;

    ColorSet(int bright, int bold) {
        this.bright = bright;
        this.bold = bold;
    }
}
