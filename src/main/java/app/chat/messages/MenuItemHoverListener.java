/*
 * Updates a menu button's selected look on hover. Entering selects it, while exiting or a cancel
 * deselects it; both go through ChatMenuHolder.applyButtonState with the item's current visible
 * flag.
 */
package app.chat.messages;

import android.view.MotionEvent;
import android.view.View;

import messaging.Item;

public class MenuItemHoverListener implements View.OnHoverListener {
    public final ChatMenuHolder menuHolder;
    public final Item item;

    public MenuItemHoverListener(ChatMenuHolder menuHolder, Item item) {
        this.menuHolder = menuHolder;
        this.item = item;
    }


    @Override
    public boolean onHover(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_HOVER_EXIT:
                // item.visible is read at event time, so after a menu click the button stays
                // disabled whichever way the hover goes.
                menuHolder.applyButtonState(view, false, item.visible);
                break;

            case MotionEvent.ACTION_HOVER_ENTER:
                menuHolder.applyButtonState(view, true, item.visible);
                break;

        }
        // Returning false leaves the hover event unconsumed.
        return false;
    }
}
