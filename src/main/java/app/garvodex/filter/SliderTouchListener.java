/*
 * Runs the filter's FilterCallback when a touch gesture ends, so apply is called once per release
 * rather than on every move.
 */
package app.garvodex.filter;

import android.view.MotionEvent;
import android.view.View;

public class SliderTouchListener implements View.OnTouchListener {

    public final GarvoDexFilter filter;

    public SliderTouchListener(GarvoDexFilter filter) {
        this.filter = filter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (null != filter.changeListener && MotionEvent.ACTION_UP == event.getAction()) {
            filter.changeListener.apply();
        }
        // Returning false leaves the event unconsumed, so the touched view still handles the
        // gesture itself.
        return false;
    }
}
