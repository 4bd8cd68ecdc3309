package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

import app.callbacks.VintageRatingView;

/**
 * The star rating on the wine page: shows a rating and hands a rating the user picks to the
 * page's rating handler.
 */
public class WineRating extends RatingBar {
    public VintageRatingView ratingHandler;

    public WineRating(Context context) {
        this(context, null);
    }

    public WineRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        setStepSize(0.5f);
        setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (fromUser && ratingHandler != null) {
                ratingHandler.updateRating(rating, true);
            }
        });
    }

    public void setRatingHandler(VintageRatingView ratingHandler) {
        this.ratingHandler = ratingHandler;
    }
}
