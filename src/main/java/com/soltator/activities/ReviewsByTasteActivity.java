package com.soltator.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.views.PagingScrollHelper;

import java.util.ArrayList;
import java.util.List;

import app.explore.DisplayMode;
import app.listeners2.ClickActionListener;
import app.listeners2.ClickDispatcher2;
import app.network2.SessionManager;
import soltator.database.DatabaseHelper;

/**
 * The reviews of one vintage (extra VINTAGE_ID), page by page (ReviewsLoadCallback stores each
 * page and adds it to the list). A row's like goes through the login gate (ClickActionListener 0),
 * its comments open the review's comment feed for a result (ClickDispatcher2 0, request 2004).
 */
public class ReviewsByTasteActivity extends BaseActivity implements PagingScrollHelper.Callbacks {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public PagingScrollHelper pagingScrollHelper;
    public ReviewsAdapter reviewsAdapter;
    /** The review whose comments were opened (request 2004). */
    public ReviewBackend reviewBackend;
    public long vintageId;
    public Vintage vintage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(this);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        vintageId = getIntent().getLongExtra("VINTAGE_ID", 0L);
        vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        pagingScrollHelper = new PagingScrollHelper(this, savedInstanceState);
        recyclerView.addOnScrollListener(pagingScrollHelper);
        loadNextPage(0);
    }

    @Override
    public void loadNextPage(long page) {
        pagingScrollHelper.loading = true;
        SessionManager.getInstance().getApi()
                .getReviewsForVintage(vintageId, pagingScrollHelper.getPageSize(), (int) page + 1)
                .enqueue(new ReviewsLoadCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the comments of a review: its row shows the new comment count.
        if (requestCode == 2004 && reviewsAdapter != null) {
            reviewsAdapter.notifyDataSetChanged();
        }
    }

    /** The review rows (app.ui.wine.ReviewViewHolder), with a loading row while more may come. */
    public class ReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ReviewsByTasteActivity activity;
        public final ReviewsByTasteActivity outer;
        public final Context activityContext;
        public List<ReviewBackend> reviews;
        public boolean hasMoreReviews = true;

        public ReviewsAdapter(ReviewsByTasteActivity activity, List<ReviewBackend> reviews) {
            this.activity = activity;
            this.outer = activity;
            this.activityContext = activity;
            this.reviews = new ArrayList<>(reviews);
        }

        @Override
        public int getItemCount() {
            return reviews.size() + (hasMoreReviews ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position < reviews.size() ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new RecyclerView.ViewHolder(new ProgressBar(parent.getContext())) { };
            }
            return new ReviewViewHolder(activity, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ReviewViewHolder) {
                ReviewViewHolder reviewHolder = (ReviewViewHolder) holder;
                ReviewBackend review = reviews.get(position);
                reviewHolder.bindReview(review, position == reviews.size() - 1, vintage);
                reviewHolder.binding.likes.setOnClickListener(new ClickActionListener(this, reviewHolder, review, 0));
                reviewHolder.binding.comments.setOnClickListener(new ClickDispatcher2(this, review, null, 0));
            }
        }

        public class ReviewViewHolder extends app.ui.wine.ReviewViewHolder {
            public ReviewViewHolder(ReviewsByTasteActivity activity, ViewGroup parent) {
                super(activity, parent, DisplayMode.SHORT);
            }
        }
    }
}
