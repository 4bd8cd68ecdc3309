package likes;

import android.view.View;
import android.widget.CheckBox;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.workers.ActivityLikeWorker;
import com.soltator.workers.ActivityUnlikeWorker;

import app.feed.LoginGate;

/**
 * Runs once the user may like (LoginGate): likes or unlikes the review's activity as the like
 * toggle now shows, and moves the count kept in the toggle's tag and text by one.
 */
public final class LikeToggleAction implements LoginGate.LoginCallback {
    public final CheckBox likesView;
    public final View view;
    public final Review review;

    public LikeToggleAction(CheckBox likesView, View view, Review review) {
        this.likesView = likesView;
        this.view = view;
        this.review = review;
    }

    @Override
    public void onSuccess() {
        Long activityId = review.getActivityId();
        if (activityId == null) {
            return;
        }
        int likesCount = likesView.getTag() instanceof Integer ? (Integer) likesView.getTag() : 0;
        if (likesView.isChecked()) {
            ActivityLikeWorker.applyLike(activityId);
            likesCount++;
        } else {
            ActivityUnlikeWorker.unlikeById(activityId, null);
            likesCount = Math.max(0, likesCount - 1);
        }
        likesView.setTag(likesCount);
        likesView.setText(String.format(CoreApplication.locale, "%d", likesCount));
    }
}
