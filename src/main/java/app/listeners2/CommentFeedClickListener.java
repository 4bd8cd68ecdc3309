/*
 * Opens the comment feed for a review's activity when clicked, passing that activity's id and its
 * likes count as extras.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.WineListResultActivity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.Objects;

public class CommentFeedClickListener implements View.OnClickListener {
    public final WineListResultActivity activity;
    public final ReviewBackend backend;

    public CommentFeedClickListener(WineListResultActivity activity2, ReviewBackend backend2) {
        this.activity = activity2;
        this.backend = backend2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Activity wineListResultActivity = this.activity;
        // The review's activity must be non-null, because its id and statistics are read here
        // before any intent is built.
        ActivityItemBase activity2 = this.backend.activity;
        long activityId = activity2.id;
        ActivityStatistics statistics = activity2.statistics;
        // Without statistics the likes count is sent as 0, so the feed always receives a
        // total_likes extra.
        int likesCount = statistics != null ? statistics.getLikes_count() : 0;
        Objects.requireNonNull(wineListResultActivity);
        Intent intent = new Intent(wineListResultActivity, CommentFeedActivity.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("total_likes", likesCount);
        wineListResultActivity.startActivity(intent);
    }
}
