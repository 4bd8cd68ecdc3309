package app.wine.list;

import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import app.launch.VintageRowBinder;
import app.repository.ReviewRepository;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles a fetched review: saves it for the current user and refreshes the likes and comments
 * counts on the feed row. The adapter argument to the constructor is not kept.
 */
public class ReviewCallback2 implements Callback<ReviewBackend> {

    public final FeedItemViewHolder holder;

    public ReviewCallback2(WineListAdapter adapter, FeedItemViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onFailure(Call<ReviewBackend> call, Throwable t) {
        // failures are ignored
    }

    @Override
    public void onResponse(Call<ReviewBackend> call, Response<ReviewBackend> response) {
        // Only successful responses are handled; others are dropped silently.
        if (response.isSuccessful()) {
            ReviewBackend review = response.body();
            ReviewRepository.saveReview(review, CoreApplication.getUserId(), null, false);

            // A null tag on the personal section leaves the likes row untouched, even though the
            // review has already been saved.
            if (holder.personalInfoSection.getTag() != null) {
                holder.likesAndComments.setVisibility(View.VISIBLE);
                if (review.activity != null && review.activity.statistics != null) {
                    VintageRowBinder.setLikesAndComments(review.activity.statistics.getLikes_count(), review.activity.statistics.getComments_count(), holder.likesAndComments);
                }
            }
        }
    }
}
