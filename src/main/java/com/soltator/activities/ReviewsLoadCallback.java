/*
 * Retrofit callback for a page of taste-filtered reviews in ReviewsByTasteActivity. On success it
 * saves every review in one transaction, then appends the backend objects to the adapter or
 * creates the adapter on the first load. An error response or a failure shows a snackbar instead.
 * In every case it hides the progress bar and tells the paging scroll helper how many reviews
 * arrived, which is zero after errors.
 */
package com.soltator.activities;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.repository.ReviewRepository;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

public class ReviewsLoadCallback implements Callback<List<ReviewBackend>> {

    public final ReviewsByTasteActivity activity;

    public ReviewsLoadCallback(final ReviewsByTasteActivity reviewsByTasteActivity) {
        activity = reviewsByTasteActivity;
    }

    @Override
    public void onResponse(Call<List<ReviewBackend>> call, Response<List<ReviewBackend>> r) {
        int countReviews = 0;
        if(r.isSuccessful()) {

            List<ReviewBackend> reviewBackends = r.body();

            // A successful response with a null body adds nothing and reports zero.
            if(reviewBackends != null) {
                DatabaseHelper.beginNonExclusiveTransaction();
                try {
                    for (ReviewBackend reviewBackend : reviewBackends) {
                        // Saved with null user and wine ids; the list below shows the backend
                        // objects, not the stored rows.
                        ReviewRepository.saveReview(reviewBackend, null, null, false);
                    }
                    DatabaseHelper.setTransactionSuccessful();
                } finally {
                    DatabaseHelper.endTransaction();
                }

                if(null != activity.reviewsAdapter){
                    // An existing adapter can still have a null list, so one is created before
                    // appending.
                    if(activity.reviewsAdapter.reviews == null){
                        activity.reviewsAdapter.reviews = new ArrayList<>();
                    }
                    activity.reviewsAdapter.reviews.addAll(reviewBackends);
                    activity.reviewsAdapter.notifyDataSetChanged();
                }else{
                    // Inner-class creation bound to this activity instance.
                    activity.reviewsAdapter = activity.new ReviewsAdapter(activity,reviewBackends);
                    activity.recyclerView.setAdapter(activity.reviewsAdapter);
                }
                countReviews = reviewBackends.size();
            }
        }else{
            Snackbar.make(activity.findViewById(android.R.id.content),
                    R.string.something_went_wrong_please_try_again_later, Snackbar.LENGTH_LONG).show();
        }

        if(activity.progressBar != null){
            activity.progressBar.setVisibility(View.GONE);
        }
        if(null != activity.reviewsAdapter){
            // Set to false after every response, successful or not, before the helper is given the
            // count.
            activity.reviewsAdapter.hasMoreReviews = false;
            activity.reviewsAdapter.notifyDataSetChanged();
        }
        // Receives the size of this page, or 0 when the response was an error or had no body.
        activity.pagingScrollHelper.setAdded(countReviews);

    }

    @Override
    public void onFailure(Call<List<ReviewBackend>> call, Throwable t) {
        if(activity.progressBar != null){
            activity.progressBar.setVisibility(View.GONE);
        }
        Snackbar.make(activity.findViewById(android.R.id.content),
                R.string.something_went_wrong_please_try_again_later, Snackbar.LENGTH_LONG).show();
        activity.pagingScrollHelper.setAdded(0);
    }
}
