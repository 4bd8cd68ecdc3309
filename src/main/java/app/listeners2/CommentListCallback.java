/*
 * Receives one page of comments for CommentFeedActivity. A non-empty successful page is appended
 * to the feed adapter, its user ids are recorded, pageOffset advances by pageSize and
 * paginationState is reset. An empty, null or unsuccessful page instead clears paginationState's
 * flag without advancing. On every path the progress bar is hidden and setupMentions is called.
 */
package app.listeners2;

import com.soltator.activities.CommentFeedActivity;
import com.soltator.restmanager.jsonModels.CommentBasic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import app.feed2.CommentFeedAdapter;
import app.wine.list.ActivityFeedItems;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentListCallback implements Callback<CommentBasic[]> {
    public final CommentFeedActivity activity;

    public CommentListCallback(CommentFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<CommentBasic[]> apiCall, Throwable throwable) {
        // A transport failure leaves paginationState and pageOffset untouched; only the spinner
        // and mentions are updated.
        activity.progressBar.hide();
        CommentFeedActivity.setupMentions(activity);
    }

    @Override
    public void onResponse(Call<CommentBasic[]> apiCall, Response<CommentBasic[]> apiResponse) {
        activity.progressBar.hide();

        if (apiResponse.isSuccessful()) {
            CommentBasic[] body = apiResponse.body();
            // A null or empty page falls through below and keeps the pagination state claimed.
            if (body != null && body.length > 0) {
                ArrayList<CommentBasic> commentsList = new ArrayList<>(Arrays.asList(body));
                final ActivityFeedItems feedAdapter = activity.feedItems;
                // Without feed items the comments are dropped, but the offset still advances.
                if (feedAdapter != null) {
                    CommentFeedAdapter commentFeedAdapter = feedAdapter.footerItem;
                    Objects.requireNonNull(commentFeedAdapter);
                    commentFeedAdapter.comments.addAll(commentsList);

                    // Adds each commenter's id once and skips comments with no user. For example,
                    // users 5, 5 and 7, with 7 already present, add only 5.
                    for (CommentBasic comment : commentsList) {
                        if (comment.user != null && !commentFeedAdapter.likedUserIds.contains(comment.user.getId()))
                            commentFeedAdapter.likedUserIds.add(comment.user.getId());
                    }
                    commentFeedAdapter.notifyDataSetChanged();
                }
                // The offset moves only here, so with pageSize 20, three non-empty pages give an
                // offset of 60.
                activity.pageOffset += activity.pageSize;
                activity.paginationState.reset();
                CommentFeedActivity.setupMentions(activity);
                return;
            }
        } else {
            new Throwable("");
            // An unsuccessful HTTP response runs this block and then also reaches the flag reset
            // below.
            activity.progressBar.hide();
            CommentFeedActivity.setupMentions(activity);
        }
        // Reached for a null or empty body and for an unsuccessful response.
        activity.paginationState.flag.set(false);
        CommentFeedActivity.setupMentions(activity);
    }
}
