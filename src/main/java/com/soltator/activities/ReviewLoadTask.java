/*
 * Loads one page of reviews for the vintage shown by LatestActivity, saves them locally and merges
 * them into the activity's list. doInBackground requests the page given by perPage and the
 * activity's page, saves each review inside a transaction and reads the stored row back.
 * onPostExecute then clears activity.reviewTask and updates the adapter. An unsuccessful response
 * or an IOException yields null, which leaves the list unchanged.
 */
package com.soltator.activities;

import android.os.AsyncTask;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.repository.ReviewRepository;

import app.network2.SessionManager;

public class ReviewLoadTask extends AsyncTask<Void, Void, List<Review>> {

    public final LatestActivity activity;

    /**
     * Looks up the stored review by its server id; unique() returns null when no row has that id.
     */
    public final Review findLocalReview(final ReviewBackend reviewBack){
        QueryBuilder<Review> reviewQueryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
        reviewQueryBuilder.where(ReviewDao.Properties.Id.eq(reviewBack.getId()));
        return reviewQueryBuilder.unique();
    }

    public ReviewLoadTask(LatestActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Review> doInBackground(Void... params) {
        try {
            // execute() blocks until the response arrives; this method runs on the task's worker
            // thread.
            Response<List<ReviewBackend>> response = SessionManager.getInstance().getApi().getReviewsForVintage(activity.vintage.getId(), LatestActivity.perPage, activity.page).execute();
            if(response.isSuccessful()) {
                List<Review> reviewsAdded = new ArrayList<>();
                List<ReviewBackend> reviewBackends = response.body();

                // endTransaction runs in finally, and setTransactionSuccessful is reached only
                // after every review in the page has been saved.
                DatabaseHelper.beginNonExclusiveTransaction();
                try {
                    for (final ReviewBackend reviewBack : reviewBackends) {
                        Review reviewFromDb = findLocalReview(reviewBack);
                        // Copies the stored local id onto the backend review before saving, so the
                        // save refers to the row that already exists.
                        if(reviewFromDb != null){  reviewBack.setLocal_id(reviewFromDb.getLocal_id());}
                        ReviewRepository.saveReview(reviewBack, CoreApplication.getUserId(), activity.vintage.getWine_id(), false);
                        // Read back after saving, so the list holds stored Review entities rather
                        // than backend objects.
                        reviewFromDb = findLocalReview(reviewBack);
                        reviewsAdded.add(reviewFromDb);
                    }
                    DatabaseHelper.setTransactionSuccessful();
                } finally {
                    DatabaseHelper.endTransaction();
                }

                return reviewsAdded;
            }
        } catch (IOException ignored) {}

        return null;
    }

    @Override
    public void onPostExecute(List<Review> reviewsAdded) {
        // Cleared on every result, including null.
        activity.reviewTask = null;

        if(reviewsAdded != null && !reviewsAdded.isEmpty()) {
            LatestActivity.LatestReviewsAdapter adapter = activity.reviewsAdapter;
            // Example: with 10 reviews shown and a page of 5 where 2 match by id, those 2 are
            // replaced in place with notifyItemChanged and 3 are appended, then one range insert
            // covers positions 10 to 12.
            int previousSize = adapter.reviews.size();
            // replace reviews that are already shown, append the others
            for (Review review : reviewsAdded) {
                boolean found = false;
                for (Review existing : adapter.reviews) {
                    if (!review.getId().equals(existing.getId())) {
                        continue;
                    }
                    found = true;
                    int index = adapter.reviews.indexOf(existing);
                    adapter.reviews.set(index, review);
                    adapter.notifyItemChanged(index);
                    break;
                }
                if (!found) {
                    adapter.reviews.add(review);
                }
            }
            if (adapter.reviews.size() != previousSize) {
                adapter.notifyItemRangeInserted(previousSize, adapter.reviews.size() - previousSize);
            }
        }
    }
}
