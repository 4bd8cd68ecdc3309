/*
 * Handles taps on the rank list by looking up the tapped row in the list's adapter and acting on
 * its view type. A type 0 row opens that user's profile, while type 1 and type 2 rows page the
 * ranking backward or forward through the activity's navigator.
 */
package app.listeners2;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.launch.ActivityLauncher;

import com.soltator.activities.RankActivity;
import com.soltator.jsonModels.Rank;

public class RankItemClickListener implements AdapterView.OnItemClickListener {

    private final RankActivity activity;

    public RankItemClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Object itemAtPos = activity.rankListHolder.view.getAdapter().getItem(position);
            // Rows whose adapter item isn't a Rank, and Rank rows with other view types, do
            // nothing.
            if (itemAtPos instanceof Rank) {
                Rank rank = (Rank) itemAtPos;

                if (rank.item_view_type == 0) {
                    long clickedUserId = rank.user.getId();
                    long currentId = activity.currentUserId;

                    // A user id of 0, or the current user's own id, opens nothing.
                    if (clickedUserId != 0 && clickedUserId != currentId) {
                        ActivityLauncher.openUserProfile(activity, clickedUserId);
                    }
                } else if (rank.item_view_type == 1) {
                    activity.rankNavigator.previous();
                } else if (rank.item_view_type == 2) {
                    activity.rankNavigator.next();
                }
            }
        } catch (Exception e) {
            // Any exception is only logged under the activity's tag, and the tap is dropped.
            String tag = activity.logTag;
            Log.e(tag, "Exception : ", e);
        }
    }

}
