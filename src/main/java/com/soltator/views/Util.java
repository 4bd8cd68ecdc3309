package com.soltator.views;

import android.content.Context;
import android.util.TypedValue;

/** Unit conversion for the views. */
public final class Util {

    private Util() {
    }

    /** Density-independent pixels to whole pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
