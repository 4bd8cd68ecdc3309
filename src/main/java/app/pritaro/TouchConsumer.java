/*
 * Shared, stateless touch listener that reports every touch as handled, so the view it is set on
 * gets no touch handling of its own.
 */
package app.pritaro;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumer implements View.OnTouchListener {

    public static final TouchConsumer instance = new TouchConsumer();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
