/*
 * Shared instance of a touch listener that returns true for every event, so the view it is set on
 * never handles touches itself.
 */
package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

public final class RankActivityTouchListener implements View.OnTouchListener {
    public static final RankActivityTouchListener instance = new RankActivityTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
