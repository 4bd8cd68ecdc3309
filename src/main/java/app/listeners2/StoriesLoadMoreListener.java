/*
 * Pagination callback for the stories list. When the activity's paginator allows more, it requests
 * stories for the stored source id through the view model's API, 25 per request, and passes the
 * response to a StoriesCallback bound to the view model.
 */
package app.listeners2;

import retrofit2.Callback;
import com.soltator.activities.StoriesActivity;
import com.soltator.jsonModels.StoryBackend;
import com.soltator.viewModels.StoriesViewModel;
import com.soltator.views.PaginatedRecyclerView;

import app.viewmodel.tasks.StoriesCallback;

import java.util.List;

public final class StoriesLoadMoreListener implements PaginatedRecyclerView.OnLoadMoreListener {
    public final StoriesActivity activity;
    public final long sourceId;

    @Override
    public final void onLoadMore() {
        StoriesActivity activity = this.activity;
        long sourceId = this.sourceId;
        // No request is made once the paginator reports that nothing more can be loaded.
        if (activity.paginator.canLoadMore()) {
            StoriesViewModel viewModel = activity.viewModel;
            // currentPage is passed as it stands, and this listener never changes it.
            int pageSize = activity.currentPage;
            StoriesCallback callback = new StoriesCallback(viewModel);
            viewModel.getApi().getStories(sourceId, pageSize, 25).enqueue((Callback<List<StoryBackend>>) (Callback) callback);
        }
    }

    public StoriesLoadMoreListener(StoriesActivity storiesActivity, long sourceId) {
        this.activity = storiesActivity;
        this.sourceId = sourceId;
    }
}
