/*
 * Lists reviews of one wine by users the current user follows. The vintage comes from the
 * VINTAGE_ID extra and an optional user vintage from USER_VINTAGE_ID, both loaded from the local
 * database. onCreate builds the subtitle from the wine name and year, preferring the user
 * vintage's local corrections unless they are overridden, and finishes early when the vintage is
 * missing. ReviewsAdapter reads the reviews and whether the current user has already reviewed, and
 * adds a final add-review row when not. onActivityResult redraws or reloads the adapter depending
 * on the request code.
 */
package com.soltator.activities;

import com.soltator.CoreApplication;
import org.greenrobot.greendao.query.QueryBuilder;
import parsing.StringFormatter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.LanguageHelper;
import app.repository.ReviewRepository;
import app.explore.DisplayMode;
import app.ui.wine.AddReviewViewHolder;
import app.ui.wine.ReviewViewHolder;
import app.wine.list.RowActionClickListener;
import corrections.CorrectionUtils;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.ViewUtils;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

import java.util.List;
import java.util.Set;

public class FriendsReviewActivity extends BaseActivity {

    private static final String TAG = FriendsReviewActivity.class.getSimpleName();

    public RecyclerView recyclerView;
    public Vintage vintage;
    public UserVintage userVintage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.friends_reviews_activity);

        long vintageId = getIntent().getLongExtra("VINTAGE_ID", 0);

        // The user vintage is looked up only when the extra is present; otherwise it stays null
        // and the vintage alone is used.
        if (getIntent().hasExtra("USER_VINTAGE_ID")) {
            long uservintageId = getIntent().getLongExtra("USER_VINTAGE_ID", 0);
            QueryBuilder userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
            userVintageQuery.where(UserVintageDao.Properties.Id.eq(uservintageId));
            userVintage = (UserVintage) userVintageQuery.unique();
        }

        vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        // The adapter and subtitle below dereference vintage, so a missing row finishes the screen
        // before the list is set up.
        if (vintage == null) {
            Log.w(TAG, "wine is required to load the reviews");
            supportFinishAfterTransition();
            return;
        }

        // Corrections supply both year and name only when present and not overridden. The subtitle
        // is the name, a space and the year, and an empty year leaves the name alone.
        String year = (userVintage != null) && (userVintage.getLocal_corrections() != null) && !CorrectionUtils.isOverridden(userVintage) ?
                userVintage.getLocal_corrections().getVintage_year() :
                vintage.getYear();

        String name = ((userVintage != null) && (userVintage.getLocal_corrections() != null) && !CorrectionUtils.isOverridden(userVintage)) ?
                userVintage.getLocal_corrections().getWine_name() :
                (vintage.getLocal_wine() != null ?
                        vintage.getLocal_wine().getName() : null);
        if (!TextUtils.isEmpty(year)) {
            name = StringFormatter.concat(name, " ", year);
        }

        // The action bar is configured only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setSubtitle(name);
            ViewUtils.setActionBarTypeface(this);
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ReviewsAdapter adapter = new ReviewsAdapter();
        adapter.userIds = LanguageHelper.getSupportedLanguages();
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled here, and it closes the screen.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        finish();
        return true;
    }

    /**
     * Uses view type 0 for review rows and 1 for the trailing add-review row. Call reload before
     * notifying when the stored reviews may have changed.
     */
    public class ReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<Review> reviews;
        public Set<String> userIds;
        public boolean hasUserReviews;

        public ReviewsAdapter() {
            reload();
        }

        public void reload() {
            // Reviews are fetched by wine id, not vintage id.
            reviews = ReviewRepository.getFollowingReviewsForWine(vintage.getWine_id(), null);

            // Counts the current user's reviews for the user vintage when it has an id, otherwise
            // for the vintage. A non-zero count hides the add row.
            QueryBuilder builder = DatabaseHelper.getReviewDao2().queryBuilder();
            builder.where(ReviewDao.Properties.UserId.eq(CoreApplication.getUserId()));
            if ((userVintage != null) && (userVintage.getId() != null)) {
                builder.where(ReviewDao.Properties.User_vintage_id.eq(userVintage.getId()));
            } else {
                builder.where(ReviewDao.Properties.VintageId.eq(vintage.getId()));
            }

            hasUserReviews = builder.count() != 0;
        }

        // An extra last row offers adding a review while the user has none
        @Override
        public int getItemCount() {
            return reviews.size() + (hasUserReviews ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            // With 4 reviews and none by the user, the count is 5 and position 4 is the add row.
            // Once the user has reviewed, position never reaches reviews.size().
            if (position == reviews.size()) return 1;

            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof ReviewViewHolder) {

                Review review = reviews.get(position);

                ReviewViewHolder viewHolder = (ReviewViewHolder) holder;
                // The second argument marks the last review row.
                viewHolder.bindReview(review, position == reviews.size() - 1, vintage);
            }
            else if (holder instanceof AddReviewViewHolder) {
                AddReviewViewHolder viewHolder = (AddReviewViewHolder) holder;
                viewHolder.itemView.setOnClickListener(new RowActionClickListener(viewHolder, userVintage, vintage, 6));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new AddReviewViewHolder(parent);
            }
            return new ReviewViewHolder(FriendsReviewActivity.this, parent, DisplayMode.SHORT);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request 2004 only redraws. Request 2000 first rereads the reviews and the user's review
        // count, which can remove the add row.
        if (requestCode == 2004) {

            if (resultCode == RESULT_OK) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } else if (requestCode == 2000 && resultCode == RESULT_OK) {
            // The cast holds because onCreate sets a ReviewsAdapter.
            ReviewsAdapter reviewsAdapter = (ReviewsAdapter) recyclerView.getAdapter();
            reviewsAdapter.reload();
            reviewsAdapter.notifyDataSetChanged();
        }
    }
}
