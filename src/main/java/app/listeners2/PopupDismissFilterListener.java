/*
 * When the filter-guide popup closes, writes filter_guide_dismissed as true into the search
 * activity's preferences through ApiRequestHelper.
 */
package app.listeners2;

import android.widget.PopupWindow;

import com.soltator.activities.LaunchActivity;
import com.soltator.activities.SearchWineActivity;

import helpers.ApiRequestHelper;

public final class PopupDismissFilterListener implements PopupWindow.OnDismissListener {
    public final SearchWineActivity activity;

    @Override
    public final void onDismiss() {
        // The search activity is held as its LaunchActivity type to reach the preferences field.
        LaunchActivity activity = this.activity;
        ApiRequestHelper.putBoolean(activity.preferences, "filter_guide_dismissed", true);
    }

    public PopupDismissFilterListener(SearchWineActivity searchWineActivity) {
        this.activity = searchWineActivity;
    }
}
