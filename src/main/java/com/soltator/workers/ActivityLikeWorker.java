/*
 * Records a like on an activity in the local database at once and hands the server call to
 * WorkManager. applyLike runs on the caller's thread. In one transaction it marks the user context
 * with a -1 like id, raises the likes count and refreshes cached relations on the activity and its
 * review, then enqueues unique work. performWork later calls the like API and replaces the -1
 * marker with the server's like id. The unique name is shared with ActivityUnlikeWorker under
 * REPLACE, so the newer request for an activity supersedes pending work for it.
 */
package com.soltator.workers;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserContext;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.jsonModels.LikeBasic;

import java.util.HashMap;

import parsing.ErrorParser;

import app.model2.IdErrorResult;

import app.network2.SessionManager;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.database.DatabaseHelper;

import retrofit2.Response;

/**
 * Worker that performs an asynchronous activity like.
 */
public class ActivityLikeWorker extends ConnectedWorker {

    public ActivityLikeWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * The activity is loaded before the transaction begins. If it is missing, a row holding only
     * the id is inserted, so the relation lookups and the update below have a stored row to work
     * with.
     */
    public static void applyLike(final long activityId) {
        // Try to load the activity from local db
        Activity activity = DatabaseHelper.getActivityDao2().load(activityId);

        DatabaseHelper.beginNonExclusiveTransaction();

        // Insert a placeholder when the activity isn't stored locally
        if (activity == null) {
            activity = new Activity();
            activity.setId(activityId);
            DatabaseHelper.getActivityDao2().insert(activity);
        }

        try {

            // Apply locally by making sure that a user-context exists
            {
                final UserContext userContext = activity.getUserContext();
                if (userContext != null) {
                    // -1 marks a like that exists locally but has no server id yet. A like id that
                    // is already set is left as it is.
                    if (userContext.getLike_id() == null) {
                        userContext.setLike_id(-1L);
                        userContext.update();
                    }
                } else {
                    UserContext context = new UserContext(activityId, -1L);
                    DatabaseHelper.getUserContextDao2().insertOrReplace(context);
                }

                final ActivityStatistics statistics = activity.getActivityStatistics();
                // A missing statistics row is created. Otherwise likes_count is incremented, so 4
                // becomes 5.
                if (statistics == null) {
                    ActivityStatistics stats = new ActivityStatistics(activityId, 1, 0);
                    DatabaseHelper.getActivityStatisticsDao2().insertOrReplace(stats);
                } else {
                    statistics.setLikes_count(statistics.getLikes_count() + 1);
                    statistics.update();
                }

                // Toggle the id to refresh the cached relations
                activity.setId(-1L);
                activity.getUserContext();
                activity.getActivityStatistics();
                activity.setId(activityId);
                activity.getUserContext();
                activity.getActivityStatistics();
                activity.update();

                // Refresh the related review
                final QueryBuilder<Review> queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
                queryBuilder.where(ReviewDao.Properties.ActivityId.eq(activityId), new WhereCondition[0]);
                final Review review = queryBuilder.unique();
                if (review != null) {
                    // Detaching evicts the cached review, so load reads a new instance from the
                    // database. The same -1 toggle on its ActivityId then re-resolves its activity
                    // relation.
                    DatabaseHelper.getReviewDao2().detach(review);
                    Review fresh = DatabaseHelper.getReviewDao2().load(review.getLocal_id());
                    fresh.setActivityId(-1L);
                    fresh.getReview_activity();
                    fresh.setActivityId(activityId);
                    fresh.getReview_activity();
                    fresh.update();
                }

                // All the local changes commit together. If any step throws, endTransaction in the
                // finally block runs without this mark and the changes roll back.
                DatabaseHelper.setTransactionSuccessful();
            }

        } finally {
            DatabaseHelper.endTransaction();
        }

        // API call
        final HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("activity_id", activityId);
        Data input = new Data(args);
        Data.toByteArrayInternal(input);
        // The name matches the one ActivityUnlikeWorker uses, so REPLACE makes a like cancel
        // pending unlike work for the same activity, and the reverse.
        ConnectedWorker.enqueueUniqueWork("activityLikeDislike" + activityId, input,
                ActivityLikeWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @Override
    public ListenableWorker.Result performWork() {
        // A missing id reads as 0.
        final long activityId = getInputData().getLong("activity_id", 0L);

        try {
            Response<LikeBasic> response = SessionManager.getInstance().getApi_Activity().likeActivity(activityId, "").execute();

            if (response.isSuccessful()) {

                final LikeBasic likeResponse = response.body();

                // Sync back like-instance info
                final Activity activity = DatabaseHelper.getActivityDao2().load(activityId);
                // If the activity is no longer stored locally, nothing is synced and no event is
                // posted, but the work still succeeds.
                if (activity != null) {

                    final UserContext userContext = activity.getUserContext();
                    if (userContext != null) {

                        // Replaces the -1 marker written by applyLike with the server's id.
                        userContext.setLike_id(likeResponse.id);
                        userContext.update();
                    } else {
                        final UserContext context = new UserContext(activityId, likeResponse.id);
                        DatabaseHelper.getUserContextDao2().insertInTx(context);

                        activity.setUserContext(context);
                        activity.update();
                    }

                    // Post success event
                    postEvent(new IdErrorResult(activityId));
                }
            } else {
                // Post error event
                ErrorResponse err = ErrorParser.parse(response);
                if (err != null) {
                    postEvent(new IdErrorResult(activityId, err.getError()));
                }
            }

        } catch (Exception e) {
            // Failures are retried later
            return ListenableWorker.Result.retry();
        }

        return ListenableWorker.Result.success();
    }
}
