/*
 * On any touch of the view it is attached to, hides the URL field's clear button and shows the
 * name field's clear button only when the name, with spaces trimmed, is not empty.
 */
package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

import com.soltator.activities.AddOnlineShopActivity;

public class AddOnlineShopHintTouchListener implements View.OnTouchListener {
    public final AddOnlineShopActivity activity;

    public AddOnlineShopHintTouchListener(AddOnlineShopActivity addOnlineShopActivity) {
        this.activity = addOnlineShopActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        activity.urlClearButton.setVisibility(View.GONE);
        if(activity.nameField.getText().toString().trim().length() > 0) {
            activity.nameClearButton.setVisibility(View.VISIBLE);
        }else {
            activity.nameClearButton.setVisibility(View.GONE);
        }

        // Returning false leaves the touch unconsumed, so the touched view still gets its normal
        // handling.
        return false;
    }
}
