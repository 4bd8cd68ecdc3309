package app.media.ui;

import android.view.View;

/**
 * A span that can be selected and clicked.
 *
 */
public interface SelectableSpan {
    /**
     * Returns if the span is currently selected or not.
     *
     * @return True if the span is currently selected, else false.
     */
    boolean isSelected();

    /**
     * Update the selection status of the span.
     *
     * @param selected True if the span is currently selected, else false.
     */
    void setSelected(boolean selected);

    /**
     * Called by the touch listener on ACTION_UP with the view held in LinkTouchState.
     */
    void onClick(View widget);
}
