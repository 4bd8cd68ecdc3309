/*
 * Handles the server reply after a comment is sent from the comment feed screen. A successful
 * reply clears the pending comment and the input box, then replaces the feed entry that has the
 * same id with the returned comment, so the list shows the server's version. An unsuccessful reply
 * is shown as an error through the screen.
 */
package app.listeners2;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.restmanager.jsonModels.CommentBasic;

import app.feed2.CommentFeedAdapter;
import app.wine.list.ActivityFeedItems;

public class CommentUpdateCallback implements Callback<CommentBasic> {
    public final CommentFeedActivity activity;

    public CommentUpdateCallback(CommentFeedActivity commentFeedActivity) {
        this.activity = commentFeedActivity;
    }

    @Override
    public void onResponse(Call<CommentBasic> call, Response<CommentBasic> apiResponse) {
        if (apiResponse.isSuccessful()) {
            CommentFeedActivity commentFeedActivity = this.activity;
            commentFeedActivity.pendingComment = null;
            CommentBasic commentBasic = apiResponse.body();
            commentFeedActivity.commentInput.setText("");
            ActivityFeedItems activityFeedItems = this.activity.feedItems;
            // Without feed items there is nothing to update; only the first match is replaced and
            // refreshed, and a reply whose id is not in the list changes no row.
            if (activityFeedItems != null) {
                CommentFeedAdapter commentFeedAdapter = activityFeedItems.footerItem;
                int size = commentFeedAdapter.getItemTotal();
                for (int i = 0; i < size; i++) {
                    if (commentFeedAdapter.comments.get(i).id == commentBasic.id) {
                        commentFeedAdapter.comments.set(i, commentBasic);
                        commentFeedAdapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        } else {
            CommentFeedActivity.showError(this.activity, apiResponse);
            new Throwable(apiResponse.raw().message());
        }
    }

    @Override
    public void onFailure(Call<CommentBasic> call, Throwable th) {
    }
}
