package app.adapters;

import android.view.View;
import android.widget.CheckBox;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.workers.ActivityLikeWorker;
import com.soltator.workers.ActivityUnlikeWorker;

import app.feed.LoginGate;
import app.ui.wine.ReviewViewHolder;

/**
 * Once the user is signed in, likes or unlikes the review's activity as the tapped like checkbox
 * now shows, and moves the shown likes count (kept in the checkbox's tag) by one.
 */
public final class ReviewLoginCallback implements LoginGate.LoginCallback {
    public final ReviewViewHolder holder;
    public final View view;
    public final Review review;

    public ReviewLoginCallback(ReviewViewHolder holder, View view, Review review) {
        this.holder = holder;
        this.view = view;
        this.review = review;
    }

    @Override
    public void onSuccess() {
        CheckBox likes = holder.binding.likes;
        int likesCount = likes.getTag() instanceof Integer ? (Integer) likes.getTag() : 0;
        if (((CheckBox) view).isChecked()) {
            ActivityLikeWorker.applyLike(review.getActivityId());
            likesCount++;
        } else {
            Activity reviewActivity = review.getReview_activity();
            if (reviewActivity != null) {
                ActivityUnlikeWorker.applyUnlike(reviewActivity, reviewActivity.getId(), null);
            }
            likesCount = Math.max(0, likesCount - 1);
        }
        likes.setTag(likesCount);
        likes.setText(String.format(CoreApplication.locale, "%d", likesCount));
    }
}
