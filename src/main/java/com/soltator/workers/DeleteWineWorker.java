package com.soltator.workers;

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

import k10.x_2;

import l00.i_2;
import l00.k_2;

import app.model2.WineStyleList;

import app.network2.SessionManager;

import app.repository.ReviewRepository;

import soltator.database.DatabaseHelper;

import util.WorkDataBuilder;

public class DeleteWineWorker extends ConnectedWorker {

    public DeleteWineWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result performWork() {
        // The "style_id" key holds the wine style id, and 0 means no style refresh is needed.
        long localUserVintageId = getInputData().getLong("style_id", 0);
        long userVintageId = getInputData().getLong("user_vintage_id", 0);

        try {
            // The server delete comes first. If it fails, the work retries before any local style
            // data is touched.
            getRestInterface().deleteUserVintage(userVintageId).d();
        } catch (IOException e) {
            return new Result.Retry();
        }

        if (localUserVintageId > 0) {
            // Update style ratings
            try {
                x_2 response = getRestInterface().getUserWineStyles(SessionManager.getInstance().getUserId(), localUserVintageId).d();
                // The old local style row and its country and friends rankings are deleted before
                // the server copy is inserted, so rankings do not pile up as orphans.
                if (response.a() && response.b != null) {
                    UserWineStyleBackend backend = (UserWineStyleBackend) response.b;
                    g00.a_2 dao = DatabaseHelper.getUserWineStyleDao2();
                    i_2 styleQuery = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                    styleQuery.a.a(UserWineStyleDao.Properties.Style_id.a(backend.getStyle_id()),
                            new k_2[]{UserWineStyleDao.Properties.User_id.a(SessionManager.getInstance().getUserId())});
                    styleQuery.j(1);
                    UserWineStyle style = (UserWineStyle) styleQuery.p();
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
                            // The insert returns the new row id, which is stored on the style so
                            // it points at the fresh ranking.
                            backend.setRanking_country_id(DatabaseHelper.getRankingDao2().insert(backend.rankings.country));
                        }
                        if (backend.rankings.friends != null) {
                            backend.setRanking_friends_id(DatabaseHelper.getRankingDao2().insert(backend.rankings.friends));
                        }
                    }
                    backend.setUser_id(SessionManager.getInstance().getUserId());
                    dao.insertOrReplace(backend);
                }

                // This rebuilds the user's style list for subscribers: styles with a non-null,
                // nonzero style id and a positive ratings count, most-rated first.
                i_2 listQuery = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                listQuery.a.a(UserWineStyleDao.Properties.User_id.a(SessionManager.getInstance().getUserId()),
                        new k_2[]{
                                UserWineStyleDao.Properties.Style_id.i(0),
                                UserWineStyleDao.Properties.Style_id.e(),
                                UserWineStyleDao.Properties.Ratings_count.b(0)
                        });
                listQuery.m(" DESC", UserWineStyleDao.Properties.Ratings_count);
                List<UserWineStyle> userStyles = listQuery.k();
                c00.b_2.b().h(new WineStyleList(userStyles, SessionManager.getInstance().getUserId()));
            } catch (IOException e) {
                return new Result.Retry();
            }
        }
        return new Result.Success();
    }

    /**
     * Local cleanup runs at once, and only records with a server id get a queued server delete.
     * The style id is passed along only when a review was removed, so the worker refreshes that
     * style.
     */
    public static void deleteVintageRecords(UserVintage userVintage) {
        long localId = userVintage.getLocal_id();
        boolean shouldRefreshWineStyles = false;
        Long styleId = null;

        if (userVintage.getLocal_corrections() != null) {
            userVintage.getLocal_corrections().delete();
        }

        if (userVintage.getLocal_review() != null) {
            userVintage.getLocal_review().delete();
            shouldRefreshWineStyles = true;
        }

        if (userVintage.getId() != null) {
            i_2 reviewQuery = DatabaseHelper.getReviewDao2().queryBuilder();
            reviewQuery.a.a(ReviewDao.Properties.User_vintage_id.a(userVintage.getId()), new k_2[0]);
            Review review = (Review) reviewQuery.p();
            if (review != null) {
                review.delete();
                shouldRefreshWineStyles = true;
            }
        }

        // Each link of the vintage, wine and style chain can be null. Skip the refresh if any of
        // them is.
        if (shouldRefreshWineStyles && userVintage.getLocal_vintage() != null && userVintage.getLocal_vintage().getLocal_wine() != null && userVintage.getLocal_vintage().getLocal_wine().getStyle_id() != null) {
            styleId = userVintage.getLocal_vintage().getLocal_wine().getStyle_id();
            i_2 styleQuery = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
            styleQuery.a.a(UserWineStyleDao.Properties.Style_id.a(userVintage.getLocal_vintage().getLocal_wine().getStyle_id()),
                    new k_2[]{UserWineStyleDao.Properties.User_id.a(SessionManager.getInstance().getUserId())});
            styleQuery.j(1);
            UserWineStyle s = (UserWineStyle) styleQuery.p();
            if (s != null) {
                // Clamped at zero, so a count of 0 stays 0 instead of going to -1.
                s.setRatings_count(Math.max(s.getRatings_count() - 1, 0));
                s.setRatings_average(ReviewRepository.getAverageRating(userVintage.getLocal_vintage().getLocal_wine().getStyle_id()));
                s.update();
            }
        }

        if (userVintage.getLabelScan() != null) {
            userVintage.getLabelScan().delete();
        }

        i_2 compareQuery = DatabaseHelper.getQuickCompareDao2().queryBuilder();
        compareQuery.a.a(QuickCompareDao.Properties.User_vintage_id.a(localId), new k_2[0]);
        QuickCompare qc = (QuickCompare) compareQuery.p();
        if (qc != null) {
            qc.delete();
        }

        if (userVintage.getId() != null) {
            // The activity row is deleted by the server user vintage id, not the local id.
            DatabaseHelper.getActivityDao2().deleteByKey(userVintage.getId());

            Map<String, Object> map = new HashMap<>();
            map.put("user_vintage_id", userVintage.getId());
            if (styleId != null) {
                map.put("style_id", styleId);
            }
            Data data = WorkDataBuilder.build(map);
            // Uses the shared "queue_user_vintage" key with APPEND, so deletes run after earlier
            // user-vintage work in the same chain.
            enqueueUniqueWork("queue_user_vintage", data, DeleteWineWorker.class, w3.e_2.APPEND);
        }

        // Runs last, because the steps above still read the vintage's relations.
        userVintage.delete();
    }
}
