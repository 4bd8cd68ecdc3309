/*
 * Routes taps on the wine style ranking list by the tapped Rank's item_view_type: type 0 opens the
 * ranked user's profile, type 1 loads country rankings and type 2 loads friends rankings.
 */
package app.listeners2;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.launch.ActivityLauncher;
import com.soltator.activities.WineStyleRankActivity;
import com.soltator.jsonModels.Rank;

public class WineStyleRankItemClickListener implements AdapterView.OnItemClickListener {
    public final WineStyleRankActivity activity;

    public WineStyleRankItemClickListener(WineStyleRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Object eventItem = activity.listView.getAdapter().getItem(position);
            // Null items, non-Rank items and any other view type are ignored.
            if (eventItem != null && eventItem instanceof Rank) {
                Rank rank = (Rank) eventItem;
                int type = rank.item_view_type;
                if (type == 0) {
                    long userId = rank.user.getId();
                    // A user id of 0 opens nothing.
                    if (userId != 0) {
                        ActivityLauncher.openUserProfile(activity, userId);
                    }
                } else if (type == 1) {
                    activity.loadCountryRankings();
                } else if (type == 2) {
                    activity.loadFriendsRankings();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null user on a type 0 row, is logged under the activity's
            // tag instead of escaping the click handler.
            Log.e(activity.logTag, "Exception : ", e);
        }
    }
}
