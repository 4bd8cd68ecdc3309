/*
 * Undoes a like locally and queues the server-side unlike through WorkManager. applyUnlike zeroes
 * the user context's like id, lowers the likes count and refreshes the review relation. It then
 * enqueues unique work carrying the activity id and, when known, the like id. performWork takes
 * the like id from that input or falls back to the stored user context, and calls the unlike API
 * only for a positive id; on success it deletes the user context. The unique name is shared with
 * ActivityLikeWorker under REPLACE, so the latest like or unlike for an activity wins.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserContext;

import java.io.IOException;
import java.util.HashMap;

import app.model2.IdErrorResult;

import org.greenrobot.eventbus.EventBus;

import workdata.WorkDataBuilder;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.network2.SessionManager;

import soltator.database.DatabaseHelper;

import retrofit2.Response;

/**
 * Worker used to perform asynchronous activity unlikes.
 */
public class ActivityUnlikeWorker extends ConnectedWorker {

    public ActivityUnlikeWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * With no activity, the passed ids are used as given, and a null activity_id becomes 0. With
     * an activity, its own id and its locally stored like id are used, and the likeId argument is
     * ignored.
     */
    public static void applyUnlike(final Activity activity, Long activity_id, final Long likeId) {

        long activityId = 0;
        final Long restoreLikeId;

        if (activity == null) {
            restoreLikeId = likeId;
            if (activity_id != null) {
                activityId = activity_id;
            }
        } else {

            activityId = activity.getId();

            // Apply locally
            Long localLikeId = null;
            final UserContext userContext = activity.getUserContext();
            if (userContext != null) {
                // A -1 placeholder from a like still awaiting the server is neither captured nor
                // cleared. Liking then unliking before the like work runs leaves -1, so the like
                // work is replaced and performWork finds no positive id and sends nothing.
                if (userContext.getLike_id() != null && userContext.getLike_id() != -1L) {
                    localLikeId = userContext.getLike_id();
                    userContext.setLike_id(0L);
                    userContext.update();
                }
            }

            final ActivityStatistics statistics = activity.getActivityStatistics();
            if (statistics != null) {
                // The count never drops below zero: 3 becomes 2, and 0 stays 0.
                statistics.setLikes_count(Math.max(statistics.getLikes_count() - 1, 0));
                statistics.update();
            }

            restoreLikeId = localLikeId;
            // Only the review refresh runs inside the transaction. The user context and statistics
            // updates above are written directly.
            DatabaseHelper.beginNonExclusiveTransaction();
            try {

                final QueryBuilder<Review> queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
                queryBuilder.where(ReviewDao.Properties.ActivityId.eq(activityId), new WhereCondition[0]);
                final Review review = queryBuilder.unique();
                if (review != null) {
                    DatabaseHelper.getReviewDao2().detach(review);
                    DatabaseHelper.getReviewDao2().load(review.getLocal_id());
                    // The -1 toggle makes the review's cached activity relation reload under its
                    // activity id.
                    review.setActivityId(-1L);
                    review.getReview_activity();
                    review.setActivityId(activity.getId());
                    review.getReview_activity();
                    review.update();
                }

                DatabaseHelper.setTransactionSuccessful();
            } finally {
                DatabaseHelper.endTransaction();
            }
        }

        // API call
        final HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("activity_id", activityId);

        // like_id is put only when known. Otherwise performWork reads the default 0 and falls back
        // to the stored user context.
        if (restoreLikeId != null) {
            args.put("like_id", restoreLikeId);
        }

        Data data = WorkDataBuilder.build(args);
        // Uses the same unique name as the like worker, so REPLACE drops a like still pending for
        // this activity.
        ConnectedWorker.enqueueUniqueWork("activityLikeDislike" + activityId, data,
                ActivityUnlikeWorker.class, ExistingWorkPolicy.REPLACE);
    }

    /**
     * A null id is looked up as 0, and null is passed on, so applyUnlike also ends up with
     * activity id 0.
     */
    public static void unlikeById(final Long activity_id, final Long likeId) {
        Activity activity = DatabaseHelper.getActivityDao2().load(activity_id == null ? 0 : activity_id);
        applyUnlike(activity, activity_id, likeId);
    }

    @Override
    public ListenableWorker.Result performWork() {
        final long activityId = getInputData().getLong("activity_id", 0L);
        long likeId = getInputData().getLong("like_id", 0L);

        // loadDeep fetches the activity together with its related rows in one query.
        final Activity activity = DatabaseHelper.getActivityDao2().loadDeep(activityId);
        if (activity != null) {
            final UserContext userContext = activity.getUserContext();
            if (userContext != null) {
                // 0 means the input carried no like id.
                if (likeId == 0L) {
                    likeId = userContext.getLike_id();
                }

                // Only positive ids reach the server; 0 and -1 end in success without a call.
                if (likeId > 0L) {
                    try {
                        sendUnlike(activityId, activity, userContext, likeId);
                    } catch (IOException e) {
                        return ListenableWorker.Result.retry();
                    }
                }
            }
        } else if (activityId > 0L && likeId > 0L) {
            try {
                sendUnlike(activityId, null, null, likeId);
            } catch (IOException e) {
                return ListenableWorker.Result.retry();
            }
        } else {
            // There is nothing to send, and the work still reports success, so it is not retried.
            Log.w("ActivityUnlikeWorker", "Activity missing from local db - unable to resolve like id");
        }

        return ListenableWorker.Result.success();
    }

    /**
     * On a successful response, the local user context is deleted, the activity's relation is
     * cleared and saved, and an IdErrorResult carrying only the id is posted. An unsuccessful
     * response changes nothing and posts nothing, and the caller still reports success.
     */
    public final void sendUnlike(final long activityId, final Activity activity, final UserContext userContext, final long likeId) throws IOException {
        final Response<?> response = SessionManager.getInstance().getApi_Activity().unlikeActivity(activityId, likeId).execute();
        if (response.isSuccessful()) {

            if (activity != null && userContext != null) {
                userContext.delete();

                activity.setUserContext(null);
                activity.setId(activityId);
                activity.update();
            }

            EventBus.getDefault().post(new IdErrorResult(activityId));
        }
    }
}
