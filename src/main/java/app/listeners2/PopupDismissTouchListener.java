/*
 * Touch interceptor for a popup on the search screen: the first touch stores presentation_type
 * BASIC in preferences, removes itself from the popup, dismisses it and performs a click on the
 * touched view.
 */
package app.listeners2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.soltator.activities.LaunchActivity;
import com.soltator.activities.SearchWineActivity;

public final class PopupDismissTouchListener implements View.OnTouchListener {
    public final SearchWineActivity searchActivity;
    public final PopupWindow popupWindow;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        LaunchActivity activity = this.searchActivity;
        PopupWindow popupWindow = this.popupWindow;
        activity.preferences.edit().putString("presentation_type", "BASIC").apply();
        // The interceptor is cleared before the dismiss, so no later touch runs this code again.
        popupWindow.setTouchInterceptor(null);
        popupWindow.dismiss();
        view.performClick();
        // false leaves the event unconsumed for normal handling.
        return false;
    }

    public PopupDismissTouchListener(SearchWineActivity searchWineActivity, PopupWindow popupWindow) {
        this.searchActivity = searchWineActivity;
        this.popupWindow = popupWindow;
    }
}
