/*
 * Turns an ACTION_UP touch (action 1) on the watched view into a performClick on the pick list's c
 * member and consumes the event; every other action returns false so it passes on.
 */
package app.views;

import android.view.MotionEvent;
import android.view.View;

import com.salesforce.android.service.common.ui.views.SalesforcePickListView;

public class PickListTouchListener implements View.OnTouchListener {
    public final SalesforcePickListView pickList;

    public PickListTouchListener(SalesforcePickListView pickList) {
        this.pickList = pickList;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != 1) {
            return false;
        }
        this.pickList.c.performClick();
        return true;
    }
}
