package com.soltator.activities;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.StoryBackend;
import com.soltator.viewModels.StoriesViewModel;
import com.soltator.views.PaginatedRecyclerView;
import com.soltator.views.PicassoHelper;

import java.util.ArrayList;
import java.util.List;

import app.explore.DisplayMode;
import app.listeners2.StoriesLoadMoreListener;
import app.wine.list.ActivityFeedAdapter;
import app.wine.list.FeedPresenter;
import results.DataResult;
import soltator.web.app.R;

/**
 * The stories of one user (extra arg_user_id, the signed-in user by default), a page of
 * PAGE_SIZE at a time: StoriesLoadMoreListener asks for the page currentPage, the view model's
 * stories answer adds them as story rows of the feed adapter.
 */
public class StoriesActivity extends BaseActivity implements FeedPresenter, PicassoHelper.BlurCallback {
    public static final int PAGE_SIZE = 25;

    public StoriesViewModel viewModel;
    public final Paginator paginator = new Paginator();
    /** The page the next load asks for (the first is 1). */
    public int currentPage = 1;
    public PaginatedRecyclerView recyclerView;
    public ActivityFeedAdapter adapter;

    /** Whether another page may follow: not after a short page or a failed load. */
    public static class Paginator {
        public boolean lastPage;

        public boolean canLoadMore() {
            return !lastPage;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new PaginatedRecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        adapter = new ActivityFeedAdapter(this, this, DisplayMode.SHORT);
        recyclerView.setAdapter(adapter);
        viewModel = new ViewModelProvider(this).get(StoriesViewModel.class);
        viewModel.getStories().observe(this, this::onStoriesLoaded);
        StoriesLoadMoreListener loadMoreListener = new StoriesLoadMoreListener(this, getIntent().getLongExtra("arg_user_id", CoreApplication.getUserId()));
        recyclerView.addOnLoadMoreListener(loadMoreListener);
        loadMoreListener.onLoadMore();
    }

    public void onStoriesLoaded(DataResult<List<StoryBackend>> result) {
        if (result instanceof DataResult.Success) {
            List<StoryBackend> stories = ((DataResult.Success<List<StoryBackend>>) result).data;
            List<ActivityItem> items = new ArrayList<>();
            for (StoryBackend story : stories) {
                if (story.activity != null) {
                    items.add(new ActivityItem(story.activity));
                }
            }
            adapter.addAllItems(items);
            adapter.notifyDataSetChanged();
            currentPage++;
            if (stories.size() < PAGE_SIZE) {
                setLastPage();
            }
        } else {
            setLastPage();
            CoreApplication.showMessage(getString(R.string.error));
        }
    }

    public void setLastPage() {
        paginator.lastPage = true;
        recyclerView.setLastPage();
    }
}
