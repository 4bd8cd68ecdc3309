/*
 * Deletes a review in two stages. deleteLocalReview updates the local database at once and queues
 * this worker on the "queue_review" chain. Later, performWork deletes the review on the server and
 * refreshes the user's wine-style statistics from the server. It then posts events and finally
 * removes the local review row. The local review and user vintage ids travel between the two
 * stages through the work input data.
 */
package com.soltator.workers;

import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

import androidx.work.ExistingWorkPolicy;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.othermodels.ActivityVerb;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityDao;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;

import soltator.database.DatabaseHelper;

import app.model2.NullableIdHolder;
import events.ReviewDeletedEvent;
import app.model2.WineStyleList;

import org.greenrobot.greendao.AbstractDao;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;



import app.repository.ReviewRepository;

import app.network2.SessionManager;


import workdata.WorkDataBuilder;

public class DeleteReviewWorker extends ConnectedWorker {
    public DeleteReviewWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result performWork() {

        // Both ids come from the map built in deleteLocalReview.
        final long localReviewId = getInputData().getLong("local_review_id", 0L);
        final long localUserVintageId = getInputData().getLong("local_user_vintage_id", 0L);
        // The local row is removed only at the end, so a retried run finds it again and reuses its
        // server id.
        Review review = DatabaseHelper.getReviewDao2().load(localReviewId);
        try {
            // A network error retries the whole job, so this delete can run more than once; a 404
            // then means the review is already gone.
            Response deleteResponse = SessionManager.getInstance().getRestInterface().deleteReview(review.getId()).execute();
            // For example, 500 leads to a retry, while 404 or any success status continues to the
            // local cleanup.
            if (!deleteResponse.isSuccessful() && deleteResponse.code() != 404) {
                return ListenableWorker.Result.retry();
            }
        } catch (IOException e) {
            return ListenableWorker.Result.retry();
        }

        // The user vintage is loaded by its local id; a missing row gives null.
        UserVintage uservintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);
        // break postEvents jumps past the ReviewDeletedEvent straight to review.delete(), so the
        // local row is still removed when the events are skipped.
        postEvents:
        {
            if (uservintage != null) {
                // Posted whenever the user vintage exists, even if the style refresh below is
                // skipped.
                postEvent(new NullableIdHolder(uservintage.getVintage_id()));
                // The style refresh and the WineStyleList event need the whole chain of local
                // vintage, wine and style id.
                if (uservintage.getLocal_vintage() != null &&
                    uservintage.getLocal_vintage().getLocal_wine() != null &&
                    uservintage.getLocal_vintage().getLocal_wine().getStyle_id() != null) {
                    try {
                        Response response = SessionManager.getInstance().getRestInterface().
                            getUserWineStyles(SessionManager.getInstance().getUserId(), uservintage.getLocal_vintage().getLocal_wine().getStyle_id()).execute();
                        // An unsuccessful response skips the events below.
                        if (!response.isSuccessful()) {
                            break postEvents;
                        }
                        UserWineStyleBackend wineStyleBackend = (UserWineStyleBackend) response.body();
                        if (wineStyleBackend != null) {
                            AbstractDao mUserWineStyle = DatabaseHelper.getUserWineStyleDao2();
                            QueryBuilder qb = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                            // Matches the current user's row for the returned style. limit(1)
                            // keeps unique() to one result.
                            qb.where(UserWineStyleDao.Properties.Style_id.eq(wineStyleBackend.getStyle_id()), new WhereCondition[]{UserWineStyleDao.Properties.User_id.eq(SessionManager.getInstance().getUserId())});
                            qb.limit(1);
                            UserWineStyle uws = (UserWineStyle) qb.unique();
                            if (uws != null) {
                                if (uws.getCountryRanking() != null) {
                                    // Linked ranking rows are deleted with the style row so they
                                    // are not left behind when fresh rankings are inserted below.
                                    uws.getCountryRanking().delete();
                                }
                                if (uws.getFriendsRanking() != null) {
                                    uws.getFriendsRanking().delete();
                                }
                                uws.delete();
                            }
                            if (wineStyleBackend.rankings != null) {
                                if (wineStyleBackend.rankings.country != null) {
                                    // insert returns the new row id, which is written into the
                                    // backend object so the stored style points at the new ranking
                                    // rows.
                                    long myRankingsCountryId = DatabaseHelper.getRankingDao2().insert(wineStyleBackend.rankings.country);
                                    wineStyleBackend.setRanking_country_id(myRankingsCountryId);
                                }
                                if (wineStyleBackend.rankings.friends != null) {
                                    long myRankingsFriendId = DatabaseHelper.getRankingDao2().insert(wineStyleBackend.rankings.friends);
                                    wineStyleBackend.setRanking_friends_id(myRankingsFriendId);
                                }
                            }
                            wineStyleBackend.setUser_id(SessionManager.getInstance().getUserId());
                            // Stored through the untyped dao, replacing any row with the same key.
                            mUserWineStyle.insertOrReplace(wineStyleBackend);
                        }
                    } catch (IOException ignored) {
                    }

                    // Keeps the user's styles with a non-null, non-zero style id and at least one
                    // rating, ordered by ratings count, highest first.
                    QueryBuilder qb = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                    qb.where(UserWineStyleDao.Properties.User_id.eq(SessionManager.getInstance().getUserId()), new WhereCondition[] {
                        UserWineStyleDao.Properties.Style_id.notEq(0),
                        UserWineStyleDao.Properties.Style_id.isNotNull(),
                        UserWineStyleDao.Properties.Ratings_count.gt(0)
                    });
                    qb.orderDesc(UserWineStyleDao.Properties.Ratings_count);
                    final List<UserWineStyle> wineStyles = qb.list();

                    EventBus.getDefault().post(new WineStyleList(wineStyles, SessionManager.getInstance().getUserId()));
                }
            }
            EventBus.getDefault().post(new ReviewDeletedEvent());
        }
        // Runs on every path that gets past the server delete, whether or not the events were
        // posted.
        review.delete();
        return ListenableWorker.Result.success();
    }

    /**
     * Called with a local review. When no user vintage refers to it, the method returns before
     * queueing the worker or changing anything.
     */
    public static void deleteLocalReview(Review review) {

        QueryBuilder qb = DatabaseHelper.getUserVintageDao2().queryBuilder();
        qb.where(UserVintageDao.Properties.Review_id.eq(review.getLocal_id()), new WhereCondition[0]);
        final UserVintage uv = (UserVintage) qb.unique();

        if (uv == null) { return; }

        final HashMap<String, Object> map = new HashMap<>();
        // Stored as long values so performWork can read them with getLong.
        map.put("local_review_id", review.getLocal_id().longValue());
        map.put("local_user_vintage_id", uv.getLocal_id().longValue());
        final Class<? extends ListenableWorker> workerClass = DeleteReviewWorker.class;
        String uniqueWorkName = "queue_review";
        // APPEND_OR_REPLACE puts the job after earlier ones in "queue_review", so review jobs run
        // in order.
        enqueueUniqueWork(uniqueWorkName, WorkDataBuilder.fromMap(map), workerClass, ExistingWorkPolicy.APPEND_OR_REPLACE);

        // Only reviews linked to a user vintage adjust style statistics and unlink the user
        // vintage.
        if (review.getUser_vintage_id() != null) {
            if (uv.getLocal_vintage() != null &&
                uv.getLocal_vintage().getLocal_wine() != null &&
                uv.getLocal_vintage().getLocal_wine().getStyle_id() != null) {
                QueryBuilder styleQuery = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                styleQuery.where(UserWineStyleDao.Properties.Style_id.eq(uv.getLocal_vintage().getLocal_wine().getStyle_id()), new WhereCondition[] {
                    UserWineStyleDao.Properties.User_id.eq(CoreApplication.getUserId())
                });
                styleQuery.limit(1);
                final UserWineStyle uws = (UserWineStyle) styleQuery.unique();
                if (uws != null) {
                    // Decrements the count with a floor of zero: 3 becomes 2, and 0 stays 0.
                    uws.setRatings_count(Math.max(uws.getRatings_count() - 1, 0));
                    uws.setRatings_average(ReviewRepository.getAverageRating(uv.getLocal_vintage().getLocal_wine().getStyle_id()));
                    uws.update();
                }
            }
            // Unlinks the review from its user vintage in the local database.
            uv.setLocal_review(null);
            uv.update();
        }
        try {
            // Removes the current user's local "reviewed" activities for this user vintage,
            // together with their statistics rows keyed by activity id. Any exception is swallowed
            // so the event and review update below still run.
            final QueryBuilder activityQuery = DatabaseHelper.getActivityDao2().queryBuilder();
            activityQuery.where(ActivityDao.Properties.Verb.eq(ActivityVerb.reviewed), new WhereCondition[] {
                ActivityDao.Properties.Object_type.eq(ActivityObjectType.user_vintage),
                ActivityDao.Properties.Object_id.eq(review.getUser_vintage_id()),
                ActivityDao.Properties.Subject_id.eq(CoreApplication.getUserId())
            });
            for (Activity activity : (List<Activity>) activityQuery.list()) {
                DatabaseHelper.getActivityStatisticsDao2().deleteByKey(activity.getId());
                activity.delete();
            }
        }
        catch (Exception ignored) {}
        // Reads the vintage id before the user-vintage link is cleared.
        EventBus.getDefault().post(new NullableIdHolder(review.getVintageId()));
        // The row is kept but unlinked; its server id stays set for the queued worker, which
        // deletes the row after the server call.
        review.setUser_vintage_id(null);
        review.setUserId(null);
        review.update();
    }
}
