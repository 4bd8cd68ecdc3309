/*
 * Sends an edited review rating and note to the API. Input comes in two shapes. One is a
 * local_review_id, whose values are read from the local Review row; the other is the review_id,
 * rating, note and user_vintage_id that queueReviewEdit stores. After a successful update, it
 * posts events about the review's user vintage and a ReviewsChangedEvent.
 */
package com.soltator.workers;

import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.query.QueryBuilder;

import androidx.work.ExistingWorkPolicy;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;


import app.model2.NullableIdHolder;
import model.ReviewsChangedEvent;
import app.model2.UserVintageList;

import app.network2.SessionManager;

import soltator.database.DatabaseHelper;

public class EditReviewWorker extends ConnectedWorker {

    public EditReviewWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    @NonNull
    public Result performWork() {
        long id;
        float rating;
        String note;
        long userVintageId;

        // The presence of local_review_id alone decides the shape, even if the other keys are also
        // present.
        if (getInputData().getKeyValueMap().containsKey("local_review_id")) {
            long localId = getInputData().getLong("local_review_id", 0);
            Review review = DatabaseHelper.getReviewDao2().load(localId);

            // Make sure we're not sending localId
            id = review.getId() != null ? review.getId() : 0;
            rating = review.getRating();
            note = review.getNote();
            userVintageId = review.getUser_vintage_id() != null ? review.getUser_vintage_id() : 0;
        } else {
            id = getInputData().getLong("review_id", 0);
            note = getInputData().getString("note");
            rating = 0;
            Object value = getInputData().getKeyValueMap().get("rating");
            // The rating is read from the raw map; a missing value, or any value that is not a
            // Float, leaves it at 0.
            if (value instanceof Float) {
                rating = (float) value;
            }
            userVintageId = getInputData().getLong("user_vintage_id", 0);
        }

        // Only proceed with the job if we got here with a valid Id.
        if (id != 0) {
            // An id of 0 means the review has no server id, so nothing is sent and the work still
            // succeeds.
            try {
                if (!SessionManager.getInstance().getApi().updateReview(id, rating, note).execute().isSuccessful()) {
                    // A non-successful response is retried here, just like an IOException.
                    return Result.retry();
                }

                // Notify about the user vintage of this review
                QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                // userVintageId is a server id, so the match is on the Id property rather than the
                // local id.
                queryBuilder.where(UserVintageDao.Properties.Id.eq(userVintageId), new WhereCondition[0]);
                UserVintage userVintage = (UserVintage) queryBuilder.unique();
                if (userVintage != null) {
                    EventBus.getDefault().post(new NullableIdHolder(userVintage.getVintage_id()));
                    EventBus.getDefault().post(new UserVintageList(Collections.singletonList(userVintage)));
                }

                EventBus.getDefault().post(new ReviewsChangedEvent());
            } catch (IOException e) {
                return Result.retry();
            }
        }

        return Result.success();
    }

    /**
     * The review must already have a server id, since getId().longValue() is called on it; a
     * missing user vintage id is stored as 0.
     */
    public static void queueReviewEdit(@NonNull Review review) {
        Map<String, Object> map = new HashMap<>();
        map.put("review_id", review.getId().longValue());
        map.put("rating", review.getRating());
        map.put("note", review.getNote());
        map.put("user_vintage_id", review.getUser_vintage_id() == null ? 0 : review.getUser_vintage_id());

        Data data = new Data(map);
        Data.toByteArrayInternal(data);
        // APPEND_OR_REPLACE on "queue_review" keeps edits in order, so the last edit queued reaches
        // the server last.
        enqueueUniqueWork("queue_review", data, EditReviewWorker.class, ExistingWorkPolicy.APPEND_OR_REPLACE);
    }
}
