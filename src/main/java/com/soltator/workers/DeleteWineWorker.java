/*
 * Removes a user vintage locally and on the server, then refreshes the user's per-style
 * statistics. deleteVintageRecords runs first on the caller's side. It deletes the related local
 * rows and adjusts the cached style rating count. When the vintage has a server id, it appends
 * this worker to the "queue_user_vintage" chain with that id and the wine's style id. performWork
 * then sends the delete, reloads that style from the API into the local UserWineStyle and Ranking
 * tables, and posts the user's refreshed style list on the EventBus.
 */
package com.soltator.workers;

import org.greenrobot.greendao.AbstractDao;

import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

import androidx.work.ExistingWorkPolicy;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.QuickCompareDao;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;



import app.model2.WineStyleList;

import app.network2.SessionManager;

import app.repository.ReviewRepository;

import soltator.database.DatabaseHelper;

import workdata.WorkDataBuilder;

public class DeleteWineWorker extends ConnectedWorker {

    public DeleteWineWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result performWork() {
        // Despite its name, this variable holds the wine style id that deleteVintageRecords stores
        // under style_id; it is 0 when none was stored, which skips the style refresh below.
        long localUserVintageId = getInputData().getLong("style_id", 0);
        long userVintageId = getInputData().getLong("user_vintage_id", 0);

        try {
            getRestInterface().deleteUserVintage(userVintageId).execute();
        } catch (IOException e) {
            // A retry re-runs the whole method, starting with this delete call.
            return Result.retry();
        }

        if (localUserVintageId > 0) {
            // Update style ratings
            try {
                Response response = getRestInterface().getUserWineStyles(SessionManager.getInstance().getUserId(), localUserVintageId).execute();
                if (response.isSuccessful() && response.body() != null) {
                    UserWineStyleBackend backend = (UserWineStyleBackend) response.body();
                    AbstractDao dao = DatabaseHelper.getUserWineStyleDao2();
                    QueryBuilder styleQuery = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                    // Finds the user's existing cached row for the same style, so that it and its
                    // two ranking rows can be removed before the fresh copy is inserted.
                    styleQuery.where(UserWineStyleDao.Properties.Style_id.eq(backend.getStyle_id()),
                            new WhereCondition[]{UserWineStyleDao.Properties.User_id.eq(SessionManager.getInstance().getUserId())});
                    styleQuery.limit(1);
                    UserWineStyle style = (UserWineStyle) styleQuery.unique();
                    if (style != null) {
                        if (style.getCountryRanking() != null) {
                            style.getCountryRanking().delete();
                        }
                        if (style.getFriendsRanking() != null) {
                            style.getFriendsRanking().delete();
                        }
                        style.delete();
                    }

                    if (backend.rankings != null) {
                        if (backend.rankings.country != null) {
                            // Rankings are inserted first because insert returns the new row id,
                            // which the style row stores as its reference before insertOrReplace
                            // writes it.
                            backend.setRanking_country_id(DatabaseHelper.getRankingDao2().insert(backend.rankings.country));
                        }
                        if (backend.rankings.friends != null) {
                            backend.setRanking_friends_id(DatabaseHelper.getRankingDao2().insert(backend.rankings.friends));
                        }
                    }
                    backend.setUser_id(SessionManager.getInstance().getUserId());
                    dao.insertOrReplace(backend);
                }

                QueryBuilder listQuery = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                // Builds the list posted below: the user's styles with a real (non-zero, non-null)
                // style id and at least one rating, most-rated first.
                listQuery.where(UserWineStyleDao.Properties.User_id.eq(SessionManager.getInstance().getUserId()),
                        new WhereCondition[]{
                                UserWineStyleDao.Properties.Style_id.notEq(0),
                                UserWineStyleDao.Properties.Style_id.isNotNull(),
                                UserWineStyleDao.Properties.Ratings_count.gt(0)
                        });
                listQuery.orderDesc(UserWineStyleDao.Properties.Ratings_count);
                List<UserWineStyle> userStyles = listQuery.list();
                EventBus.getDefault().post(new WineStyleList(userStyles, SessionManager.getInstance().getUserId()));
            } catch (IOException e) {
                // Failing here also retries, so the next attempt sends the delete call again
                // before refreshing the style.
                return Result.retry();
            }
        }
        return Result.success();
    }

    /**
     * The order of steps matters. Related rows are removed while userVintage can still resolve
     * them, and style counts are adjusted after the reviews are gone. The user vintage itself is
     * deleted last. Nothing is sent to the server when getId() is null.
     */
    public static void deleteVintageRecords(UserVintage userVintage) {
        long localId = userVintage.getLocal_id();
        boolean shouldRefreshWineStyles = false;
        Long styleId = null;

        if (userVintage.getLocal_corrections() != null) {
            userVintage.getLocal_corrections().delete();
        }

        // Deleting a review, local or server-side, leaves the style's rating count and average out
        // of date, which this flag records.
        if (userVintage.getLocal_review() != null) {
            userVintage.getLocal_review().delete();
            shouldRefreshWineStyles = true;
        }

        if (userVintage.getId() != null) {
            QueryBuilder reviewQuery = DatabaseHelper.getReviewDao2().queryBuilder();
            // Server-side reviews are matched by the user vintage's server id; greenDAO's unique()
            // returns null when no row matches.
            reviewQuery.where(ReviewDao.Properties.User_vintage_id.eq(userVintage.getId()), new WhereCondition[0]);
            Review review = (Review) reviewQuery.unique();
            if (review != null) {
                review.delete();
                shouldRefreshWineStyles = true;
            }
        }

        if (shouldRefreshWineStyles && userVintage.getLocal_vintage() != null && userVintage.getLocal_vintage().getLocal_wine() != null && userVintage.getLocal_vintage().getLocal_wine().getStyle_id() != null) {
            styleId = userVintage.getLocal_vintage().getLocal_wine().getStyle_id();
            QueryBuilder styleQuery = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
            styleQuery.where(UserWineStyleDao.Properties.Style_id.eq(userVintage.getLocal_vintage().getLocal_wine().getStyle_id()),
                    new WhereCondition[]{UserWineStyleDao.Properties.User_id.eq(SessionManager.getInstance().getUserId())});
            styleQuery.limit(1);
            UserWineStyle s = (UserWineStyle) styleQuery.unique();
            if (s != null) {
                // The count is clamped at zero: a count of 1 becomes 0, and a count already at 0
                // stays 0 instead of going negative.
                s.setRatings_count(Math.max(s.getRatings_count() - 1, 0));
                // This runs after the review deletions above, so any review rows it reads exclude
                // the deleted ones.
                s.setRatings_average(ReviewRepository.getAverageRating(userVintage.getLocal_vintage().getLocal_wine().getStyle_id()));
                s.update();
            }
        }

        if (userVintage.getLabelScan() != null) {
            userVintage.getLabelScan().delete();
        }

        QueryBuilder compareQuery = DatabaseHelper.getQuickCompareDao2().queryBuilder();
        // QuickCompare rows are matched on the local id here, not on the server id used for
        // reviews.
        compareQuery.where(QuickCompareDao.Properties.User_vintage_id.eq(localId), new WhereCondition[0]);
        QuickCompare qc = (QuickCompare) compareQuery.unique();
        if (qc != null) {
            qc.delete();
        }

        if (userVintage.getId() != null) {
            // The activity row is keyed by the user vintage's server id.
            DatabaseHelper.getActivityDao2().deleteByKey(userVintage.getId());

            Map<String, Object> map = new HashMap<>();
            map.put("user_vintage_id", userVintage.getId());
            if (styleId != null) {
                map.put("style_id", styleId);
            }
            Data data = WorkDataBuilder.build(map);
            // APPEND on "queue_user_vintage", the same unique name that
            // DownloadUserWineDataWorker.enqueueDownload uses, so deletions and full downloads run
            // one after another in the order queued.
            enqueueUniqueWork("queue_user_vintage", data, DeleteWineWorker.class, ExistingWorkPolicy.APPEND);
        }

        userVintage.delete();
    }
}
