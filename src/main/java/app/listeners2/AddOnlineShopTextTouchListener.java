/*
 * On any touch, hides the name field's clear button and shows the URL field's clear button when
 * the URL has text; unlike the name check, the URL is not trimmed, so a URL of only spaces still
 * shows the button.
 */
package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

import com.soltator.activities.AddOnlineShopActivity;

public class AddOnlineShopTextTouchListener implements View.OnTouchListener {
    public final AddOnlineShopActivity activity;

    public AddOnlineShopTextTouchListener(AddOnlineShopActivity addOnlineShopActivity) {
        this.activity = addOnlineShopActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.nameClearButton.setVisibility(View.GONE);
        if(activity.urlField.getText().toString().length() > 0) {
            activity.urlClearButton.setVisibility(View.VISIBLE);
        }else {
            activity.urlClearButton.setVisibility(View.GONE);

        }
        // false leaves the event unconsumed, so the field still handles the touch itself.
        return false;
    }

}
