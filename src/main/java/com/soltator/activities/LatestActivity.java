package com.soltator.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.ArrayList;
import java.util.List;

import app.explore.DisplayMode;
import app.ui.wine.ReviewViewHolder;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * The latest reviews of one vintage ("VINTAGE_ID"), opened from a star row of the rating graph
 * ("rate", "USER_VINTAGE_ID"). Pages of perPage reviews are loaded by ReviewLoadTask as the list
 * nears its end.
 */
public class LatestActivity extends BaseActivity {

    public static final int perPage = 20;

    public Vintage vintage;
    /** The star row that opened the screen, and the user's own entry of the vintage (0 = none). */
    public int rating;
    public long userVintageId;
    /** The page last requested; ReviewLoadTask reads it. */
    public int page = 0;
    public ReviewLoadTask reviewTask;
    public LatestReviewsAdapter reviewsAdapter;
    public RecyclerView reviewList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_reviews_activity);
        vintage = DatabaseHelper.getVintageDao2().load(getIntent().getLongExtra("VINTAGE_ID", 0));
        rating = getIntent().getIntExtra("rate", 0);
        userVintageId = getIntent().getLongExtra("USER_VINTAGE_ID", 0);
        if (vintage == null) {
            supportFinishAfterTransition();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        reviewList = findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        reviewList.setLayoutManager(layoutManager);
        reviewsAdapter = new LatestReviewsAdapter();
        reviewList.setAdapter(reviewsAdapter);
        reviewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for when the last rows come into view.
                if (layoutManager.findLastVisibleItemPosition() >= reviewsAdapter.reviews.size() - 3) {
                    loadNextPage();
                }
            }
        });
        loadNextPage();
    }

    /** Starts loading the next page unless one is loading or the last page was not full. */
    public void loadNextPage() {
        if (reviewTask != null || reviewsAdapter.reviews.size() < page * perPage) {
            return;
        }
        page++;
        reviewTask = new ReviewLoadTask(this);
        reviewTask.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The loaded reviews, newest pages last. */
    public class LatestReviewsAdapter extends RecyclerView.Adapter<ReviewViewHolder> {
        public final List<Review> reviews = new ArrayList<>();

        @Override
        public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReviewViewHolder(LatestActivity.this, parent, DisplayMode.SHORT);
        }

        @Override
        public void onBindViewHolder(ReviewViewHolder holder, int position) {
            holder.bindReview(reviews.get(position), position == reviews.size() - 1, vintage);
        }

        @Override
        public int getItemCount() {
            return reviews.size();
        }
    }
}
