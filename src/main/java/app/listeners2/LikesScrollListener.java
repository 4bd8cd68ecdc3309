package app.listeners2;

import android.widget.AbsListView;

import app.network2.SessionManager;
import com.soltator.activities.LikesActivity;
import com.soltator.restmanager.jsonModels.LikeBasic;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import settings.NetworkUtils;

public class LikesScrollListener implements AbsListView.OnScrollListener {

    public final LikesActivity activity;
    /**
     * Whether the end of the list has been reached, i.e.
     * firstVisibleItem + visibleItemCount >= totalItemCount.
     */
    public boolean reachedEnd;

    /**
     * Constructor for the {@link AbsListView.OnScrollListener}
     *
     * @param activity the Activity
     */
    public LikesScrollListener(LikesActivity activity) {
        this.activity = activity;
        this.reachedEnd = false;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Sets <code>reachedEnd</code> to true if firstVisibleItem + visibleItemCount >= totalItemCount
     *
     * @see AbsListView.OnScrollListener#onScroll(AbsListView, int, int, int)
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The flag is only ever set here. It is cleared only after an idle state, so scrolling
        // back up afterwards does not clear it.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            this.reachedEnd = true;
        }
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Returns early when no network is available. When the end of the list was reached and
     * scrolling has become idle, <code>reachedEnd</code> is reset and, if the
     * <code>loadMoreHelper</code> allows it, the next page of likes is requested and appended.
     *
     * @see AbsListView.OnScrollListener#onScrollStateChanged(AbsListView, int)
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Without a network connection the end flag is kept, so the next idle state after
        // connectivity returns can still load.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }

        if (this.reachedEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The flag is cleared before loading, so one scroll to the end triggers at most one
            // request.
            this.reachedEnd = false;
            if (this.activity.loadMoreHelper.tryClaim()) {
                SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
                Call<LikeBasic[]> apiCall = api.getActivityLikes(activity.activityId, activity.offset, activity.pageSize);

                apiCall.enqueue(new Callback<LikeBasic[]>() {
                    @Override
                    public void onFailure(Call<LikeBasic[]> call, Throwable t) {
                        // A failed request only stops the loading state. The offset is unchanged,
                        // so the same page is asked for again on a later scroll.
                        activity.loadMoreHelper.reset();
                    }

                    @Override
                    public void onResponse(Call<LikeBasic[]> call, Response<LikeBasic[]> response) {
                        activity.loadMoreHelper.reset();

                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                LikeBasic[] likesArray = response.body();
                                int size = likesArray.length;

                                if (size > 0) {
                                    if (activity.likes != null) {
                                        // A null likes list skips appending but still refreshes
                                        // the adapter and advances the offset.
                                        activity.likes.addAll(new ArrayList<>(Arrays.asList(likesArray)));
                                    }

                                    activity.likesAdapter.notifyDataSetChanged();

                                    // The offset advances by a full page even when fewer items
                                    // came back. For example, offset 0 with a page size of 20 and
                                    // 7 results gives offset 20.
                                    activity.offset += activity.pageSize;
                                }

                                // A short page signals the end of the data. Its return value is
                                // not used here.
                                if (size < activity.pageSize) {
                                    activity.loadMoreHelper.tryClaim();
                                }
                            }
                        }
                    }
                });
            }
        }
    }
}
