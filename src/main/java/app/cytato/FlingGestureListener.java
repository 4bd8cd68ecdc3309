package app.cytato;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Used only to recognise a downward fling that triggers a pritaro.
 */
public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    public FlingGestureListener(PritaroHelper pritaroHelper) {
        super();
    }

    // Only a fast fling along the vertical velocity counts.
    @Override
    public boolean onFling(MotionEvent m1, MotionEvent m2, float v, float vv) {
        // Only a positive velocity above 2500 px/s counts, so upward flings never trigger.
        return vv > (float) 2500L;
    }
}
