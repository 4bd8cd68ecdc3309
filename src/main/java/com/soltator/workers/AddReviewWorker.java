/*
 * Uploads a rating and note the user made locally, then refreshes the data around it.
 * enqueueReview runs when the user rates a wine. It updates or creates the user's local style
 * statistics, queues this worker on a single app-wide review queue and queues a CheckPritaroWorker
 * for the user vintage. performWork loads the review and user vintage by their local ids and adds
 * the wine on the server when it has no server id. It posts the review, then fetches and stores
 * the server's review and links it to the user vintage. Finally it refreshes the style rankings
 * and the user vintage from the server and posts EventBus events along the way. Only a failed wine
 * add or a network error while posting returns retry; failures in the later refreshes are ignored.
 */
package com.soltator.workers;

import crash.CrashReporter;
import org.greenrobot.greendao.AbstractDao;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.Property;

import retrofit2.Call;

import retrofit2.Response;

import androidx.work.ExistingWorkPolicy;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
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

import app.feed.UserVintageUris;



import parsing.ErrorParser;

import app.repository.ReviewRepository;

import app.network2.SessionManager;

import vintage.VintageRefreshed;

import workdata.WorkDataBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AddReviewWorker extends ConnectedWorker {
    public AddReviewWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result performWork() {
        String note = getInputData().getString("note");
        // The rating is read from the raw map and not with a typed getter, so any value that is
        // not a Float, or no value at all, becomes 0.
        Object ratingValue = getInputData().getKeyValueMap().get("rating");
        float rating = ratingValue instanceof Float ? (Float) ratingValue : 0.0F;
        // Both ids default to 0 when absent, which the loads below treat as an ordinary key.
        final Long localUserVintageId = getInputData().getLong("local_user_vintage_id", 0);
        final Long localReviewId = getInputData().getLong("local_review_id", 0);

        // When the review row is missing, the else branch reports it with both ids as custom crash
        // keys. The work still succeeds, so it is not retried.
        Review review = DatabaseHelper.getReviewDao2().load(localReviewId);
        if (review != null) {
            ReviewBackend addedReview = null;
            UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);
            // The user vintage is gone, so nothing can be attached to it and the work fails
            // without a retry.
            if (userVintage == null) {
                return Result.failure();
            }
            // A review needs a server user vintage id, so the wine is added first. If that add
            // fails, no review is posted and the work is retried.
            if (userVintage.getId() == null) {
                Price price = null;
                if (userVintage.getLocal_price() != null) {
                    price = new Price(userVintage.getLocal_price());
                }
                Long labelScanId = userVintage.getLabelScan().getId();
                Call<UserVintageBackend> call = getRestInterface().addWine(CoreApplication.getUserId(), review.getVintageId(),
                        new AddWineBody(userVintage.getPlace(), labelScanId, price, userVintage.getPersonal_note()));
                try {
                    Response<UserVintageBackend> response = call.execute();
                    if (response.isSuccessful()) {
                        // The server copy is given the local id and local drinking window before
                        // it is saved, so the stored row keeps both.
                        UserVintageBackend uv = response.body();
                        uv.setLocal_id(userVintage.getLocal_id());
                        uv.setDrinkingWindow(userVintage.getDrinkingWindow());
                        UserVintageUris.saveDefault(uv);
                        uv.update();
                        //refreshing with local changes
                        userVintage.refresh();

                        // After the reload, userVintage carries the server id that createReview
                        // needs.
                        SoltatorGoRestInterface goRestInterface = SessionManager.getInstance().getApi();
                        // Notes are cut to at most 512 characters: a 600-character note sends its
                        // first 512. A null or empty note is passed as it is.
                        Response<ReviewBackend> addReviewPostResponse = goRestInterface.createReview(userVintage.getId(), rating, !TextUtils.isEmpty(note) ? note.substring(0, Math.min(512, note.length())) : note
                        ).execute();
                        if (addReviewPostResponse.isSuccessful()) {
                            addedReview = addReviewPostResponse.body();
                        } else {
                            // A rejected review is only logged. addedReview stays null, so the
                            // linking below is skipped and the work is not retried.
                            String errorMessage = ErrorParser.parse(addReviewPostResponse).getError().message;
                            Log.e("AddReviewWorker", "Message: " + errorMessage);
                        }
                        // This is posted whenever the wine was added, whether or not the review
                        // post succeeded.
                        EventBus.getDefault().post(new UserIdHolder(userVintage.getLocal_id()));
                    } else {
                        return Result.retry();
                    }
                } catch (IOException e) {
                    return Result.retry();
                }
            } else {
                try {
                    SoltatorGoRestInterface goRestInterface = SessionManager.getInstance().getApi();
                    Response<ReviewBackend> addReviewPostResponse = goRestInterface.createReview(userVintage.getId(), rating, !TextUtils.isEmpty(note) ? note.substring(0, Math.min(512, note.length())) : note
                    ).execute();
                    if (addReviewPostResponse.isSuccessful()) {
                        addedReview = addReviewPostResponse.body();
                    } else {
                        String error = ErrorParser.parse(addReviewPostResponse).getError().message;
                        Log.e("AddReviewWorker", "Message: " + error);
                    }
                } catch (IOException e) {
                    return Result.retry();
                }
            }

            if (addedReview != null) {
                // The posted review is fetched again so the stored copy holds the server's full
                // data.
                Call<ReviewBackend> getReviewCall = getRestInterface().getReview(addedReview.getId());
                try {
                    Response<ReviewBackend> getReviewResponse = getReviewCall.execute();
                    if (getReviewResponse.isSuccessful()) {
                        final ReviewBackend reviewBackend = getReviewResponse.body();
                        // Giving it the local id makes saveReview store it on the local review's
                        // row. That row is then reloaded.
                        reviewBackend.setLocal_id(localReviewId);
                        //saving review
                        if (userVintage.getLocal_vintage() != null) {
                            ReviewRepository.saveReview(reviewBackend, CoreApplication.getUserId(), userVintage.getLocal_vintage().getWine_id(), false);
                            review = DatabaseHelper.getReviewDao2().load(localReviewId);
                        }
                    }
                } catch (IOException e) {
                    // The review is already posted, so it is linked below without the fetched copy.
                }

                // The server id and user vintage id are set on the local row, so later reads see
                // the review as uploaded.
                review.setId(addedReview.getId());
                review.setUser_vintage_id(userVintage.getId());
                review.update();

                // saving review state
                userVintage.setLocal_review(review);
                userVintage.update();

                EventBus.getDefault().post(new UserVintageList(Collections.singletonList(userVintage)));

                EventBus.getDefault().post(new NullableIdHolder(userVintage.getVintage_id()));
            }

            // Style rankings are refreshed only when the wine's style id is known locally.
            if (userVintage.getLocal_vintage() != null
                    && userVintage.getLocal_vintage().getLocal_wine() != null
                    && userVintage.getLocal_vintage().getLocal_wine().getStyle_id() != null) {
                try {
                    Call<UserWineStyleBackend> tastesCall = getRestInterface().getUserWineStyles(
                            SessionManager.getInstance().getUserId(), userVintage.getLocal_vintage().getLocal_wine().getStyle_id());
                    Response<UserWineStyleBackend> wineStyleResponse = tastesCall.execute();
                    if (wineStyleResponse.isSuccessful()) {
                        UserWineStyleBackend userWineStyle = wineStyleResponse.body();
                        if (userWineStyle != null) {
                            AbstractDao<UserWineStyle, Long> myDao = DatabaseHelper.getUserWineStyleDao2();
                            QueryBuilder<UserWineStyle> uniqueQuery = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                            uniqueQuery.where(UserWineStyleDao.Properties.Style_id.eq(userWineStyle.getStyle_id()),
                                    UserWineStyleDao.Properties.User_id.eq(SessionManager.getInstance().getUserId()));
                            uniqueQuery.limit(1);
                            UserWineStyle localUserWineStyle = uniqueQuery.unique();
                            // The old style row and its two rankings are deleted before the
                            // server's copy is inserted, so no stale rankings stay behind.
                            if (localUserWineStyle != null) {
                                if (localUserWineStyle.getCountryRanking() != null) localUserWineStyle.getCountryRanking().delete();
                                if (localUserWineStyle.getFriendsRanking() != null) localUserWineStyle.getFriendsRanking().delete();
                                localUserWineStyle.delete();
                            }
                            if (userWineStyle.rankings != null) {
                                if (userWineStyle.rankings.country != null) {
                                    // insert returns the new ranking's row id, which becomes the
                                    // style's link to it.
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
                    // This runs even when the fetch failed and publishes the styles stored
                    // locally. Only styles with a non-zero id and at least one rating are listed,
                    // most rated first.
                    QueryBuilder<UserWineStyle> builder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                    builder.where(UserWineStyleDao.Properties.User_id.eq(SessionManager.getInstance().getUserId()),
                            UserWineStyleDao.Properties.Style_id.notEq(0),
                            UserWineStyleDao.Properties.Style_id.isNotNull(),
                            UserWineStyleDao.Properties.Ratings_count.gt(0));
                    builder.orderDesc(UserWineStyleDao.Properties.Ratings_count);
                    List<UserWineStyle> userStyles = builder.list();
                    EventBus.getDefault().post(new WineStyleList(userStyles, SessionManager.getInstance().getUserId()));
                } catch (IOException e) {
                    // The review is already posted, so a failed refresh is not retried.
                }
            }

            // The full user vintage is fetched again so its saved copy reflects the new review.
            if (userVintage.getId() != null) {
                try {
                    Call<UserVintageBackend> getUserVintageCall = getRestInterface().getUserVintage(userVintage.getId(), Boolean.TRUE);
                    Response<UserVintageBackend> getUserVintageResponse = getUserVintageCall.execute();
                    if (getUserVintageResponse.isSuccessful()) {
                        UserVintageUris.saveWithFlag(getUserVintageResponse.body(), true);
                        // Errors while reloading or posting are swallowed, since the upload itself
                        // has already been done.
                        try {
                            userVintage.refresh();
                            EventBus.getDefault().post(new VintageRefreshed(userVintage.getVintage_id()));
                        } catch (Exception ignored) {
                        }
                    }
                } catch (IOException e) {
                    // The review is already posted, so a failed refresh is not retried.
                }
            }
        } else {
            CrashReporter.getInstance().setCustomKey("localReviewId", String.valueOf(localReviewId));
            CrashReporter.getInstance().setCustomKey("localUserVintageId", String.valueOf(localUserVintageId));
            Exception exception = new RuntimeException("AddReviewWorker");
            CoreApplication.instance.logException(exception);
        }

        // Posted on every path that reaches here, including the case where the review is missing.
        EventBus.getDefault().post(new ReviewsRefreshed());
        return Result.success();
    }

    /**
     * Runs on the caller's side before the upload. It updates the local style statistics at once
     * so screens can show them, then queues the upload and a challenge check.
     */
    public static void enqueueReview(UserVintage userVintage, Review review) {
        if (userVintage.getLocal_vintage() != null) {
            // The local wine may be missing, so it is checked before its style.
            if (userVintage.getLocal_vintage().getLocal_wine() != null
                    && userVintage.getLocal_vintage().getLocal_wine().getStyle_id() != null) {
                QueryBuilder<UserWineStyle> styleQuery = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                styleQuery.where(UserWineStyleDao.Properties.Style_id.eq(userVintage.getLocal_vintage().getLocal_wine().getStyle_id()),
                        UserWineStyleDao.Properties.User_id.eq(SessionManager.getInstance().getUserId()));
                styleQuery.limit(1);
                UserWineStyle userWineStyle = styleQuery.unique();

                // A new style row takes the highest local id plus one: if the highest is 41, it
                // gets 42. An empty table starts at 1. The row is seeded from this review's
                // rating.
                if (userWineStyle == null) {
                    UserWineStyle last = DatabaseHelper.getUserWineStyleDao2().queryBuilder()
                            .orderDesc(UserWineStyleDao.Properties.Local_id).limit(1).unique();
                    long nextId = last != null ? last.getLocal_id() + 1 : 1;
                    userWineStyle = new UserWineStyle(nextId, userVintage.getLocal_vintage().getLocal_wine().getStyle_id(), 1L, SessionManager.getInstance().getUserId(), 1, review.getRating(), null, null);
                } else {
                    // An existing row gains one rating, and its average is recomputed by
                    // ReviewRepository for the style.
                    userWineStyle.setRatings_count(userWineStyle.getRatings_count() + 1);
                    userWineStyle.setRatings_average(ReviewRepository.getAverageRating(userVintage.getLocal_vintage().getLocal_wine().getStyle_id()));
                }

                DatabaseHelper.getUserWineStyleDao2().insertOrReplace(userWineStyle);
            }
        }

        // A single app-wide APPEND_OR_REPLACE queue uploads reviews one after another in the order
        // they were made.
        enqueueUniqueWork("queue_review", WorkDataBuilder.build(new HashMap<String, Object>() {{
            // The note is queued in full; performWork cuts it to 512 characters when posting.
            put("note", review.getNote());
            put("rating", review.getRating());
            put("local_user_vintage_id", userVintage.getLocal_id());
            put("local_review_id", review.getLocal_id());
        }}), AddReviewWorker.class, ExistingWorkPolicy.APPEND_OR_REPLACE);
        // The action enum is serialized to bytes, as Data cannot hold it directly.
        Challenge.Action action = Challenge.Action.RATE;
        Data workData = new Data(new HashMap<String, Object>() {{
            put("action", Data.convertPrimitiveByteArray(serialize(action)));
            put("user vintage", userVintage.getLocal_id());
        }});
        // The returned bytes are unused. The call serializes the Data and throws when it is over
        // WorkManager's size limit.
        Data.toByteArrayInternal(workData);
        // For RATE and a user vintage with local id 7, the key is "CheckPritaroWorkerRATE7".
        String key = new StringBuilder("CheckPritaroWorker").append(action.name()).append(userVintage.getLocal_id()).toString();
        // A CheckPritaroWorker is queued for each user vintage with APPEND, so repeated rates of the
        // same vintage run in order.
        enqueueUniqueWork(key, workData, CheckPritaroWorker.class, ExistingWorkPolicy.APPEND);
    }
}
