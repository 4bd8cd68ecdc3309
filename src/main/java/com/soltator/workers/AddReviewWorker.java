package com.soltator.workers;

import android.content.Context;
import android.support.v4.media.d_2;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.Price;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import soltator.database.DatabaseHelper;

import app.model2.NullableIdHolder;
import events.ReviewsRefreshed;
import app.model2.UserIdHolder;
import app.model2.UserVintageList;
import app.model2.WineStyleList;

import app.feed.UserVintageUtils;

import k10.x_2;

import l00.i_2;

import parsing.ErrorParser;

import app.repository.ReviewRepository;

import app.network2.SessionManager;

import vintage.VintageRefreshed;

import workdata.WorkDataBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Uploads a locally saved review, creating the user vintage on the server first if needed, then
 * refreshes the related style rankings and the user vintage.
 */
public class AddReviewWorker extends ConnectedWorker {
    public AddReviewWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result performWork() {
        String note = c.b.getString("note");
        Object ratingValue = c.b.a.get("rating");
        // The rating is stored as a Float; any other stored type falls back to 0.
        float rating = ratingValue instanceof Float ? (Float) ratingValue : 0.0F;
        final Long localUserVintageId = c.b.getLong("local_user_vintage_id", 0);
        final Long localReviewId = c.b.getLong("local_review_id", 0);

        Review review = DatabaseHelper.getReviewDao2().load(localReviewId);
        // A missing local review is logged with both ids as crash keys and the work still
        // succeeds, so it is not retried.
        if (review != null) {
            ReviewBackend addedReview = null;
            UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);
            if (userVintage == null) {
                return new Result.Failure();
            }
            // A review needs a server user vintage id, so the wine is added first. If that add
            // fails, no review is posted.
            if (userVintage.getId() == null) {
                Price price = null;
                if (userVintage.getLocal_price() != null) {
                    price = new Price(userVintage.getLocal_price());
                }
                Long labelScanId = userVintage.getLabelScan().getId();
                k10.b_2<UserVintageBackend> call = getRestInterface().addWine(CoreApplication.getUserId(), review.getVintageId(),
                        new AddWineBody(userVintage.getPlace(), labelScanId, price, userVintage.getPersonal_note()));
                try {
                    x_2<UserVintageBackend> response = call.d();
                    if (response.a()) {
                        UserVintageBackend uv = response.b;
                        uv.setLocal_id(userVintage.getLocal_id());
                        uv.setDrinkingWindow(userVintage.getDrinkingWindow());
                        UserVintageUtils.saveDefault(uv);
                        uv.update();
                        //refreshing with local changes
                        userVintage.refresh();

                        SoltatorGoRestInterface goRestInterface = SessionManager.getInstance().getApi();
                        // Non-empty notes are cut to at most 512 characters; null or empty notes
                        // are sent as they are.
                        x_2<ReviewBackend> addReviewPostResponse = goRestInterface.createReview(userVintage.getId(), rating, !TextUtils.isEmpty(note) ? note.substring(0, Math.min(512, note.length())) : note
                        ).d();
                        if (addReviewPostResponse.a()) {
                            addedReview = addReviewPostResponse.b;
                        } else {
                            String response1 = ErrorParser.parse(addReviewPostResponse).getError().message;
                            Log.e("AddReviewWorker", "Message: " + response1);
                        }
                        c00.b_2.b().h(new UserIdHolder(userVintage.getLocal_id()));
                    }
                } catch (IOException e) {
                    return new Result.Retry();
                }
            } else {
                try {
                    SoltatorGoRestInterface goRestInterface = SessionManager.getInstance().getApi();
                    x_2<ReviewBackend> addReviewPostResponse = goRestInterface.createReview(userVintage.getId(), rating, !TextUtils.isEmpty(note) ? note.substring(0, Math.min(512, note.length())) : note
                    ).d();
                    if (addReviewPostResponse.a()) {
                        addedReview = addReviewPostResponse.b;
                    } else {
                        String error = ErrorParser.parse(addReviewPostResponse).getError().message;
                        Log.e("AddReviewWorker", "Message: " + error);
                    }
                } catch (IOException e) {
                    return new Result.Retry();
                }
            }

            // The review is fetched again to get the server's full version before saving it
            // locally under the same local id.
            if (addedReview != null) {
                k10.b_2<ReviewBackend> getReviewCall = getRestInterface().getReview(addedReview.getId());
                try {
                    x_2<ReviewBackend> getReviewResponse = getReviewCall.d();
                    if (getReviewResponse.a()) {
                        final ReviewBackend reviewBackend = getReviewResponse.b;
                        reviewBackend.setLocal_id(localReviewId);
                        //saving review
                        if (userVintage.getLocal_vintage() != null) {
                            ReviewRepository.saveReview(reviewBackend, CoreApplication.getUserId(), userVintage.getLocal_vintage().getWine_id(), false);
                            // saveReview can replace the local row, so the review is reloaded
                            // before it is updated.
                            review = DatabaseHelper.getReviewDao2().load(localReviewId);
                        }
                    }

                    // This runs even when the fetch fails, so the local review still gets its
                    // server id and is linked to the user vintage.
                    review.setId(addedReview.getId());
                    review.setUser_vintage_id(userVintage.getId());
                    review.update();

                    // saving review state
                    userVintage.setLocal_review(review);
                    userVintage.update();

                    c00.b_2.b().h(new UserVintageList(Collections.singletonList(userVintage)));

                    c00.b_2.b().h(new NullableIdHolder(userVintage.getVintage_id()));
                } catch (IOException e) {
                    return new Result.Retry();
                }
            }

            if (userVintage.getLocal_vintage() != null
                    && userVintage.getLocal_vintage().getLocal_wine() != null
                    && userVintage.getLocal_vintage().getLocal_wine().getStyle_id() != null) {
                try {
                    k10.b_2<UserWineStyleBackend> tastesCall = getRestInterface().getUserWineStyles(
                            SessionManager.getInstance().getUserId(), userVintage.getLocal_vintage().getLocal_wine().getStyle_id());
                    x_2<UserWineStyleBackend> wineStyleResponse = tastesCall.d();
                    if (wineStyleResponse.a()) {
                        UserWineStyleBackend userWineStyle = wineStyleResponse.b;
                        if (userWineStyle != null) {
                            // Any existing style row for this user is deleted along with its
                            // rankings, so stale rankings are not left behind before the new copy
                            // is inserted.
                            g00.a_2<UserWineStyle, Long> myDao = DatabaseHelper.getUserWineStyleDao2();
                            i_2<UserWineStyle> uniqueQuery = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                            uniqueQuery.a.a(UserWineStyleDao.Properties.Style_id.a(userWineStyle.getStyle_id()),
                                    UserWineStyleDao.Properties.User_id.a(SessionManager.getInstance().getUserId()));
                            uniqueQuery.j(1);
                            UserWineStyle unique = uniqueQuery.p();
                            if (unique != null) {
                                if (unique.getCountryRanking() != null) unique.getCountryRanking().delete();
                                if (unique.getFriendsRanking() != null) unique.getFriendsRanking().delete();
                                unique.delete();
                            }
                            if (userWineStyle.rankings != null) {
                                if (userWineStyle.rankings.country != null) {
                                    userWineStyle.setRanking_country_id(DatabaseHelper.getRankingDao2().insert(userWineStyle.rankings.country));
                                }
                                if (userWineStyle.rankings.friends != null) {
                                    userWineStyle.setRanking_friends_id(DatabaseHelper.getRankingDao2().insert(userWineStyle.rankings.friends));
                                }
                            }
                            userWineStyle.setUser_id(SessionManager.getInstance().getUserId());
                            myDao.insertOrReplace(userWineStyle);
                        }
                    }
                    // Lists the user's styles with a nonzero style id that have ratings, with the
                    // most rated first, to post as WineStyleList.
                    i_2<UserWineStyle> builder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                    builder.a.a(UserWineStyleDao.Properties.User_id.a(SessionManager.getInstance().getUserId()),
                            UserWineStyleDao.Properties.Style_id.i(0),
                            UserWineStyleDao.Properties.Style_id.e(),
                            UserWineStyleDao.Properties.Ratings_count.b(0));
                    builder.m(" DESC", UserWineStyleDao.Properties.Ratings_count);
                    List<UserWineStyle> userStyles = builder.k();
                    c00.b_2.b().h(new WineStyleList(userStyles, SessionManager.getInstance().getUserId()));
                } catch (IOException e) {
                    return new Result.Retry();
                }
            }

            if (userVintage.getId() != null) {
                try {
                    k10.b_2<UserVintageBackend> getUserVintageCall = getRestInterface().getUserVintage(userVintage.getId(), Boolean.TRUE);
                    x_2<UserVintageBackend> getUserVintageResponse = getUserVintageCall.d();
                    if (getUserVintageResponse.a()) {
                        UserVintageUtils.saveWithFlag(getUserVintageResponse.b, true);
                        try {
                            // Errors from the refresh or the event are ignored; the server data is
                            // already saved by then.
                            userVintage.refresh();
                            c00.b_2.b().h(new VintageRefreshed(userVintage.getVintage_id()));
                        } catch (Exception ignored) {
                        }
                    }
                } catch (IOException e) {
                    return new Result.Retry();
                }
            }
        } else {
            CoreApplication.instance.setCrashKey("localReviewId", String.valueOf(localReviewId));
            CoreApplication.instance.setCrashKey("localUserVintageId", String.valueOf(localUserVintageId));
            Exception exception = new RuntimeException("AddReviewWorker");
            CoreApplication.instance.logException(exception);
        }

        c00.b_2.b().h(new ReviewsRefreshed());
        return new Result.Success();
    }

    /**
     * Updates the local style stats right away, then queues the review upload and a challenge
     * check for the rate action.
     */
    public static void enqueueReview(UserVintage userVintage, Review review) {
        if (userVintage.getLocal_vintage() != null) {
            // This throws if the local vintage has no local wine; the nested check guards only the
            // vintage.
            if (userVintage.getLocal_vintage().getLocal_wine().getStyle_id() != null) {
                i_2<UserWineStyle> styleQuery = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                styleQuery.a.a(UserWineStyleDao.Properties.Style_id.a(userVintage.getLocal_vintage().getLocal_wine().getStyle_id()),
                        UserWineStyleDao.Properties.User_id.a(SessionManager.getInstance().getUserId()));
                styleQuery.j(1);
                UserWineStyle userWineStyle = styleQuery.p();

                if (userWineStyle == null) {
                    UserWineStyle last = (UserWineStyle) d_2.e(DatabaseHelper.getUserWineStyleDao2().queryBuilder(), " DESC",
                            new g00.e_2[]{UserWineStyleDao.Properties.Local_id}, 1);
                    // The next local id is one past the highest existing id, or 1 when the table
                    // is empty.
                    long nextId = last != null ? last.getLocal_id() + 1 : 1;
                    userWineStyle = new UserWineStyle(nextId, userVintage.getLocal_vintage().getLocal_wine().getStyle_id(), 1L, SessionManager.getInstance().getUserId(), 1, review.getRating(), null, null);
                } else {
                    userWineStyle.setRatings_count(userWineStyle.getRatings_count() + 1);
                    userWineStyle.setRatings_average(ReviewRepository.getAverageRating(userVintage.getLocal_vintage().getLocal_wine().getStyle_id()));
                }

                DatabaseHelper.getUserWineStyleDao2().insertOrReplace(userWineStyle);
            }
        }

        // A single app-wide APPEND queue uploads reviews one after another in the order they were
        // made.
        enqueueUniqueWork("queue_review", WorkDataBuilder.build(new HashMap<String, Object>() {{
            put("note", review.getNote());
            put("rating", review.getRating());
            put("local_user_vintage_id", userVintage.getLocal_id());
            put("local_review_id", review.getLocal_id());
        }}), AddReviewWorker.class, w3.e_2.APPEND);
        Challenge.Action action = Challenge.Action.RATE;
        Data workData = new Data(new HashMap<String, Object>() {{
            put("action", Data.a(serialize(action)));
            put("user vintage", userVintage.getLocal_id());
        }});
        Data.i(workData);
        String key = android.support.v4.media.e_2.d("CheckPritaroWorker").append(action.name()).append(userVintage.getLocal_id()).toString();
        // A CheckPritaroWorker is queued for each user vintage with APPEND, so repeated rates of the
        // same vintage run in order.
        enqueueUniqueWork(key, workData, CheckPritaroWorker.class, w3.e_2.APPEND);
    }
}
