/*
 * Changes only the alpha of the button's own background drawable on each touch action; the holder
 * passed to the constructor is not kept.
 */
package app.chat.messages;

import android.view.MotionEvent;
import android.view.View;

import com.salesforce.android.service.common.ui.views.SalesforceButton;

/**
 * Dims the menu item's background while pressed or moved, and restores full opacity on release or
 * cancel.
 */
public class MenuItemTouchListener implements View.OnTouchListener {
    public final SalesforceButton button;

    public MenuItemTouchListener(ChatMenuHolder holder, SalesforceButton button) {
        this.button = button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // getBackground() must be non-null, or a touch throws NullPointerException.
                button.getBackground().setAlpha(77);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 255 is full opacity on the Drawable alpha scale of 0 to 255.
                button.getBackground().setAlpha(255);
                break;
        }
        // Returning false lets the click listener still receive the tap.
        return false;
    }
}
