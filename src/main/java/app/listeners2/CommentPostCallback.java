/*
 * Handles the server reply to posting a comment on a feed activity. A successful reply records
 * that the current user has commented, increments the locally stored comment count, clears the
 * input box and puts the new comment at the top of the list. An unsuccessful reply is handed to
 * CommentFeedActivity.showError.
 */
package app.listeners2;

import com.soltator.CoreApplication;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.restmanager.jsonModels.CommentBasic;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.database.DatabaseHelper;
import app.feed2.CommentFeedAdapter;
import app.wine.list.ActivityFeedItems;

public class CommentPostCallback implements Callback<CommentBasic> {
    public final CommentFeedActivity activity;

    public CommentPostCallback(CommentFeedActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onResponse(Call<CommentBasic> call, Response<CommentBasic> response) {
        if (response.isSuccessful()) {
            CommentBasic newComment = response.body();
            // The preference key appends the user id to commentfirst, so each user has a separate
            // flag, and it is written only the first time.
            if (!CoreApplication.instance.getPreferences().getBoolean(new StringBuilder("commentfirst").append(CoreApplication.getUserId()).toString(), false)) {
                CoreApplication.instance.getPreferences().edit().putBoolean(new StringBuilder("commentfirst").append(CoreApplication.getUserId()).toString(), true).apply();
            }
            // If the activity is not in the local database, no count is changed.
            Activity dataActivity = DatabaseHelper.getActivityDao2().load(this.activity.activityId);
            if (dataActivity != null) {
                ActivityStatistics stats = dataActivity.getActivityStatistics();
                if (stats != null) {
                    stats.setComments_count(stats.getComments_count() + 1);
                    stats.update();
                } else {
                    // When there is no statistics row yet, one is created with a count of 1,
                    // stored and linked to the activity.
                    ActivityStatistics stats2 = new ActivityStatistics(dataActivity.getId());
                    stats2.setComments_count(1);
                    DatabaseHelper.getActivityStatisticsDao2().insertOrReplace(stats2);
                    dataActivity.setActivityStatistics(stats2);
                }
            }
            this.activity.commentInput.setText("");
            ActivityFeedItems activityFeedItems = this.activity.feedItems;
            if (activityFeedItems != null) {
                CommentFeedAdapter commentFeedAdapter = activityFeedItems.footerItem;
                // Inserting at index 0 and then notifying position 0 keeps the adapter in step
                // with its list. The feed items must already exist, otherwise the new comment is
                // not shown.
                commentFeedAdapter.comments.add(0, newComment);
                commentFeedAdapter.notifyItemInserted(0);
                return;
            }
            return;
        }
        CommentFeedActivity.showError(this.activity, response);
    }

    @Override
    public void onFailure(Call<CommentBasic> call, Throwable t) {
    }
}
