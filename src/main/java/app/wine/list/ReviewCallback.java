/*
 * Handles the reply to a review request for one row. On a successful response it copies the
 * returned activity id onto the row's backing item and, when the row's personal section is tagged,
 * shows the activity's like and comment counts.
 */
package app.wine.list;

import android.view.View;

import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;

import app.launch.VintageRowBinder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewCallback implements Callback<ReviewBackend> {

    public final UserVintageUnifiedBackend backend;
    public final FeedItemViewHolder holder;

    public ReviewCallback(ExpandableVintageAdapter expandableVintageAdapter, UserVintageUnifiedBackend backend, FeedItemViewHolder holder) {
        this.backend = backend;
        this.holder = holder;
    }

    @Override
    public void onFailure(Call<ReviewBackend> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<ReviewBackend> call, Response<ReviewBackend> response) {
        if (response.isSuccessful()) {
            ReviewBackend body = response.body();
            // A review without an activity leaves both the backing item and the row untouched.
            if (body.activity == null) {
                return;
            }
            backend.activityId = body.activity.id;
            // Counts appear only when personalInfoSection carries a tag and the activity came back
            // with statistics.
            if (holder.personalInfoSection.getTag() != null && body.activity.statistics != null) {
                holder.likesAndComments.setVisibility(View.VISIBLE);
                VintageRowBinder.setLikesAndComments(body.activity.statistics.getLikes_count(), body.activity.statistics.getComments_count(), holder.likesAndComments);
            }
        }
    }
}
