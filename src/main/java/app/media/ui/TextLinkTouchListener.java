/*
 * In mode 0, turns touches on a TextView into selection and clicks of SelectableSpan ranges, using
 * target as the shared LinkTouchState. A press inside a line's text selects the span under it, a
 * release clicks and clears the selected span, and a cancel or a touch outside the text clears it.
 * Other modes treat target as a NewProfileActivity and refresh its clear buttons.
 */
package app.media.ui;

import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.soltator.activities.NewProfileActivity;

/**
 * Touch listener that in mode 0 handles both selection and click of selectable spans,
 * and otherwise updates the clear buttons of the profile name fields.
 *
 */
public final class TextLinkTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    /**
     * target must match mode, a LinkTouchState for mode 0 and a NewProfileActivity otherwise, or
     * the casts in onTouch fail.
     */
    public TextLinkTouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View widget, MotionEvent event) {
        switch (mode) {
            case 0:
                LinkTouchState linkTouchState = (LinkTouchState) target;
                boolean selectTouchConsumed = false;
                TextView v = (TextView) widget;
                Layout layout = v.getLayout();

                // Without a layout the TextView has not been laid out yet, so the touch is ignored
                // and not consumed.
                if (layout != null) {
                    linkTouchState.layout = layout;
                    // The text origin is offset by scroll and total padding. It is kept on the
                    // shared state so that invalidateSpanArea redraws from the same origin.
                    linkTouchState.touchX = v.getScrollX() + v.getTotalPaddingLeft();
                    linkTouchState.touchY = v.getScrollY() + v.getTotalPaddingTop();

                    final CharSequence text = linkTouchState.layout.getText();
                    final Spanned spanned = text instanceof Spanned ? (Spanned) text : null;

                    if (spanned != null) {
                        final int action = (event.getAction() & MotionEvent.ACTION_MASK);

                        final float normX = event.getX() - linkTouchState.touchX;
                        final float normY = event.getY() - linkTouchState.touchY;

                        // Coordinates become relative to the text: a touch at x 50 with 16 px left
                        // padding and no scroll gives x 34.
                        final int x = (int) normX;
                        final int y = (int) normY;
                        if ((x < 0) || (x >= linkTouchState.layout.getWidth()) || (y < 0) || (y >= linkTouchState.layout.getHeight())) {
                            linkTouchState.clearActiveSpan();
                        } else {
                            final int line = linkTouchState.layout.getLineForVertical(y);

                            // Blank space to the left or right of a line's text counts as outside
                            // and clears the selection.
                            if ((x < linkTouchState.layout.getLineLeft(line)) || (x > linkTouchState.layout.getLineRight(line))) {
                                linkTouchState.clearActiveSpan();
                            } else {
                                if (action == MotionEvent.ACTION_DOWN) {
                                    linkTouchState.clearActiveSpan();

                                    final int off = linkTouchState.layout.getOffsetForHorizontal(line, x);
                                    // A zero-length range at the offset finds the spans touching
                                    // that character, and only the first match is selected.
                                    final SelectableSpan[] link = spanned.getSpans(off, off, SelectableSpan.class);
                                    if (link.length > 0) {
                                        selectTouchConsumed = true;
                                        link[0].setSelected(true);
                                        linkTouchState.activeSpan = link[0];
                                        linkTouchState.invalidateSpanArea();
                                    }

                                } else if (action == MotionEvent.ACTION_UP) {
                                    if (linkTouchState.activeSpan != null) {
                                        selectTouchConsumed = true;
                                        // The active span is clicked first and cleared afterwards,
                                        // so its onClick runs while it is still marked selected.
                                        linkTouchState.activeSpan.onClick(linkTouchState.view);
                                        linkTouchState.clearActiveSpan();
                                    }
                                } else if (action == MotionEvent.ACTION_CANCEL) {
                                    linkTouchState.clearActiveSpan();
                                }
                            }
                        }
                    }
                }
                // Moves and other actions are not consumed and leave the selection as it is.
                return selectTouchConsumed;
            default:
                NewProfileActivity activity = (NewProfileActivity) target;
                // Runs on every touch and returns false, so the field still handles the event
                // normally.
                activity.clearFirstNameButton.setVisibility(View.GONE);
                if(activity.lastNameEdit.getText().toString().length() > 0){
                    activity.clearLastNameButton.setVisibility(View.VISIBLE);
                } else {
                    activity.clearLastNameButton.setVisibility(View.GONE);
                }

        }
        return false;
    }
};
