package app.media.ui;

import android.text.Layout;
import android.view.View;

/**
 * Holds the layout, offsets and selected span used to handle click and selection events on a text view.
 *
 */
public class LinkTouchState {
    public final View view;
    public float touchX;
    public float touchY;
    public Layout layout = null;
    public SelectableSpan activeSpan = null;

    // The layout is taken from the text view on each touch event.
    public LinkTouchState(View view, Layout layout) {
        this.view = view;
    }

    /**
     * Does nothing unless the active span is still selected, so a repeated call does not redraw
     * again.
     */
    public final void clearActiveSpan() {
        if (activeSpan != null && activeSpan.isSelected()) {
            activeSpan.setSelected(false);
            activeSpan = null;
            invalidateSpanArea();
        }
    }

    /**
     * Redraws the whole text area, not only the span. The layout must already be set by a touch
     * event.
     */
    public final void invalidateSpanArea() {
        this.view.invalidate((int) (this.touchX),
                (int) (this.touchY),
                (int) (this.touchX) + this.layout.getWidth(),
                (int) (this.touchY) + this.layout.getHeight());
    }
}
