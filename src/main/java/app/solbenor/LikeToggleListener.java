/*
 * Reacts to the like checkbox of a review row. For a user with an external email, it records a
 * like or unlike through the worker classes. It then refreshes the review's statistics and
 * rewrites the checkbox label with the like count. Otherwise it opens the registration screen by
 * class name. The adapter attaches it after setting the checkbox state, so binding itself does not
 * reach it.
 */
package app.solbenor;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import app.repository.UserRepository;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.workers.ActivityLikeWorker;
import com.soltator.workers.ActivityUnlikeWorker;

public final class LikeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ReviewListAdapter adapter;
    public final ActivityStatistics activityStatistics;
    public final ReviewListAdapter.ReviewViewHolder holder;
    public final Review review;

    public LikeToggleListener(ReviewListAdapter reviewListAdapter, Review review, ActivityStatistics activityStatistics, ReviewListAdapter.ReviewViewHolder reviewViewHolder) {
        this.adapter = reviewListAdapter;
        this.review = review;
        this.activityStatistics = activityStatistics;
        this.holder = reviewViewHolder;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ReviewListAdapter reviewListAdapter = this.adapter;
        Review review = this.review;
        ActivityStatistics activityStatistics = this.activityStatistics;
        ReviewListAdapter.ReviewViewHolder reviewViewHolder = this.holder;
        Context context = reviewListAdapter.activity;
        if (UserRepository.hasExternalEmail()) {
            if (isChecked) {
                // A like needs only the activity id, while an unlike needs the activity object, so
                // a review with no loaded activity sends no unlike.
                ActivityLikeWorker.applyLike(review.getActivityId());
            } else {
                Activity review_activity = review.getReview_activity();
                if (review_activity != null) {
                    ActivityUnlikeWorker.applyUnlike(review_activity, review_activity.getId(), null);
                }
            }
            // The label is formatted from the statistics after this refresh, using the app locale;
            // for example, a like count of 12 gives the label "12".
            activityStatistics.refresh();
            reviewViewHolder.likesCheckBox.setText(String.format(CoreApplication.locale, "%d", Integer.valueOf(activityStatistics.getLikes_count())));
            return;
        }
        // not signed in: send the user to registration instead
        Intent intent = new Intent();
        // Given by class name string, so the target is resolved at run time within the package of
        // the given context.
        intent.setClassName(context, "com.soltator.activities.RegisterActivity");
        context.startActivity(intent);
    }
}
