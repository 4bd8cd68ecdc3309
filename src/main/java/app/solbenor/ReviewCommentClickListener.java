/*
 * Opens the comment feed for the review behind a tapped row, with clicks debounced by its base
 * class, starting it for result with request code 2004 and the review's activity id.
 */
package app.solbenor;

import android.content.Intent;
import android.view.View;

import com.soltator.DebouncedClickListener;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.databasemanager.vivinomodels.Review;

public class ReviewCommentClickListener extends DebouncedClickListener {
    public final ReviewListAdapter adapter;
    public final ReviewListAdapter.ReviewViewHolder holder;

    public ReviewCommentClickListener(ReviewListAdapter reviewListAdapter, ReviewListAdapter.ReviewViewHolder reviewViewHolder) {
        this.adapter = reviewListAdapter;
        this.holder = reviewViewHolder;
    }

    @Override // com.soltator.DebouncedClickListener
    public void onThrottledClick(View view) {
        // map the overall adapter position to the position within this section
        Review review = this.adapter.getReview(this.adapter.context.getPositionInSection(this.holder.getAdapterPosition()));
        // Reviews without an activity id have no feed, so the tap does nothing.
        if (review.getActivityId() != null) {
            Intent intent = new Intent(view.getContext(), CommentFeedActivity.class);
            intent.putExtra("activity_id", review.getActivityId());
            this.adapter.activity.startActivityForResult(intent, 2004);
        }
    }
}
