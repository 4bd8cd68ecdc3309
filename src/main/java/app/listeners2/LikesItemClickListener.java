/*
 * Opens the profile of the user behind a tapped row in the likes list, unless that user's id is 0
 * or equals the signed-in user's own id.
 */
package app.listeners2;

import android.view.View;
import android.widget.AdapterView;

import app.launch.ActivityLauncher;
import com.soltator.CoreApplication;
import com.soltator.activities.LikesActivity;
import com.soltator.restmanager.jsonModels.LikeBasic;

public final class LikesItemClickListener implements AdapterView.OnItemClickListener {
    public final LikesActivity activity;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        LikesActivity activity = this.activity;
        // The row is read from the list's adapter at the clicked position i; the row id j is not
        // used.
        LikeBasic likeBasic = (LikeBasic) activity.listView.getAdapter().getItem(i);
        if (likeBasic.user.getId().longValue() != 0 && CoreApplication.getUserId() != likeBasic.user.getId().longValue()) {
            ActivityLauncher.openUserProfile(activity, likeBasic.user.getId());
        }
    }

    public LikesItemClickListener(LikesActivity likesActivity) {
        this.activity = likesActivity;
    }
}
