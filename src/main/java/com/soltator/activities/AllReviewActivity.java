/*
 * Lists the reviews of one wine for the vintage given by the "VINTAGE_ID" extra, with a rating
 * graph on top and an add-review row at the bottom when the user has not reviewed it. onCreate
 * loads the vintage and an optional local user vintage, sets the subtitle, builds a ReviewAdapter
 * that reads reviews from the local database, and queues a VintageReviewsJob. The activity is
 * registered on EventBus only between onStart and onStop. A NullableIdHolder event reloads the
 * adapter, and an IdErrorResult event shows its message and redraws the matching row.
 */
package com.soltator.activities;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wine.list.RowActionClickListener;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.CommunityReview;
import com.soltator.databasemanager.vivinomodels.CommunityReviewDao;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.ViewUtils;

import corrections.CorrectionUtils;

import soltator.database.DatabaseHelper;

import app.explore.DisplayMode;

import app.model2.IdErrorResult;
import app.model2.NullableIdHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import app.jobs.VintageReviewsJob;

import app.listeners2.IdMatchPredicate;
import app.listeners2.ValueMapper;

import org.greenrobot.eventbus.ThreadMode;

import parsing.StringFormatter;

import app.repository.ReviewRepository;


import jp.wasabeef.blurry.Blurry;

import app.feed.LanguageHelper;
import app.feed.MessageHelper;

import app.ui.wine.AddReviewViewHolder;
import app.ui.wine.RatingGraphViewHolder;
import app.ui.wine.ReviewViewHolder;

import soltator.web.app.R;

public class AllReviewActivity extends BaseActivity {

    public RecyclerView reviewList;
    @Nullable
    public Vintage vintage;
    @Nullable
    public UserVintage userVintage;
    /**
     * Fallback for the id extras when they are absent, so a missing "VINTAGE_ID" looks up id 0.
     */
    public static final int DEFAULT_VALUE = 0;
    public ViewGroup rootView;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 2000 and 20011 re-query the reviews on success, while 2004 only redraws the rows
        // already loaded. Any other code, or a result other than RESULT_OK, leaves the list as it
        // is.
        switch (requestCode) {
            case 2000:
            case 20011:
                ReviewAdapter reviewAdapter = (ReviewAdapter) reviewList.getAdapter();
                if (resultCode == RESULT_OK && reviewAdapter != null) {
                    reviewAdapter.reload();
                }
                break;
            case 2004:
                if (resultCode == RESULT_OK && reviewList.getAdapter() != null) {
                    reviewList.getAdapter().notifyDataSetChanged();
                }
                break;
            default:

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_reviews_activity);
        rootView = (ViewGroup) findViewById(android.R.id.content).getRootView();

        long vintageId = getIntent().getLongExtra("VINTAGE_ID", DEFAULT_VALUE);

        if (getIntent().hasExtra("LOCAL_USER_VINTAGE_ID")) {
            userVintage = DatabaseHelper.getUserVintageDao2().load(getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", DEFAULT_VALUE));
        }

        // The vintage must load before the adapter is built, since ReviewAdapter.reload() reads
        // its wine id. Returning here means no adapter is created for a missing vintage.
        vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        if (vintage == null) {
            Log.w("AllReviewActivity", "wine is required to load the reviews");
            supportFinishAfterTransition();
            return;
        }

        String vintageString = null;
        String wineName = null;


        // Local corrections are used only when the user vintage has them and CorrectionUtils does
        // not report it as overridden. The same test picks the wine name below.
        if (userVintage != null && userVintage.getLocal_corrections() != null && !CorrectionUtils.isOverridden(userVintage)) {
            vintageString = userVintage.getLocal_corrections().getVintage_year();
        } else {
            vintageString = vintage.getYear();
        }

        if (userVintage != null && userVintage.getLocal_corrections() != null && !CorrectionUtils.isOverridden(userVintage)) {
            wineName = userVintage.getLocal_corrections().getWine_name();
        } else if (vintage.getLocal_wine() != null) {
            wineName = vintage.getLocal_wine().getName();
        }

        // The year is added only when it is non-empty. Otherwise the subtitle is the bare wine
        // name, which stays null when neither corrections nor a local wine supply one.
        if (!TextUtils.isEmpty(vintageString)) {
            wineName = StringFormatter.concat(wineName, " ", vintageString);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setSubtitle(wineName);
            ViewUtils.setActionBarTypeface(this);
        }

        reviewList = (RecyclerView) findViewById(R.id.recyclerView);
        reviewList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        reviewList.setLayoutManager(linearLayoutManager);
        ReviewAdapter reviewAdapter = new ReviewAdapter();
        reviewAdapter.selectedIds = LanguageHelper.getSupportedLanguages();
        reviewAdapter.notifyDataSetChanged();
        reviewList.setAdapter(reviewAdapter);


        // Queues a VintageReviewsJob for this vintage on the job manager, so the work runs in the
        // background while the adapter shows what is already stored locally.
        VintageReviewsJob vintageReviewsJob = new VintageReviewsJob(vintageId, 100);
        jobManager.addJobInBackground(vintageReviewsJob);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NullableIdHolder pEvent) {
        ReviewAdapter reviewAdapter = (ReviewAdapter) reviewList.getAdapter();
        reviewAdapter.reload();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        ReviewAdapter reviewAdapter = (ReviewAdapter) reviewList.getAdapter();
        // Redraws every row on return to the screen, and removes any blur that Blurry left on the
        // root view.
        reviewAdapter.notifyItemRangeChanged(0, reviewAdapter.getItemCount());
        if (rootView != null) {
            Blurry.delete(rootView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here, with unregistration in onStop, means events posted while the activity
        // is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdErrorResult pEvent) {
        com.soltator.restmanager.jsonModels.Error error = pEvent.error;
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            MessageHelper.showSnackbarText(this, pEvent.error.message);
        }
        ReviewAdapter reviewAdapter = (ReviewAdapter) reviewList.getAdapter();
        if (reviewAdapter != null) {
            List ids = (List) reviewAdapter.reviews.stream().map(ValueMapper.ACTIVITY_ID_MAPPER).collect(Collectors.toList());
            // The row to redraw is the first review index the IdMatchPredicate accepts, plus one.
            // When none matches, -1 + 1 gives 0, and the rating graph row is redrawn instead.
            long id = pEvent.id;
            // Position 0 is the rating graph, so review rows are shifted by one
            reviewAdapter.notifyItemChanged(IntStream.range(0, ids.size()).filter(new IdMatchPredicate(ids, id, 0)).findFirst()
                    .orElse(-1) + 1);
        }
    }

    /**
     * Row layout: position 0 is the rating graph, positions 1 to reviews.size() are reviews in
     * list order, and position reviews.size() + 1 is the add-review row. The add-review row is
     * present only when the user vintage is absent or has no review id. With 3 reviews and no
     * review id there are 5 rows: graph, reviews at 1 to 3, and the add row at 4. With a review id
     * there are 4 rows and the add row is dropped.
     */
    public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Set<String> selectedIds;
        public List<Review> reviews = Collections.emptyList();

        public ReviewAdapter() {
            reload();
        }

        public void reload() {
            reviews = new ArrayList<>();

            // The current user's own reviews of this wine are collected first; the final order
            // comes from the sort below.
            reviews.addAll(ReviewRepository.getReviewsByUserAndWine(vintage.getWine_id(), CoreApplication.getUserId()));

            QueryBuilder communityQuery = DatabaseHelper.getCommunityReviewDao2().queryBuilder();
            communityQuery.where(CommunityReviewDao.Properties.WineId.eq(vintage.getWine_id()));
            communityQuery.orderAsc(CommunityReviewDao.Properties.Id);
            // Takes at most 200 community reviews, lowest ids first, and skips any whose linked
            // Review is null.
            communityQuery.limit(200);
            List<CommunityReview> communityReviews = communityQuery.list();

            List<Review> transientReviews;

            if (communityReviews.isEmpty()) {
                transientReviews = Collections.emptyList();
            } else {
                transientReviews = new ArrayList<>(communityReviews.size());
                for (CommunityReview communityReview : communityReviews) {
                    Review review = communityReview.getReview();
                    if (review != null) {
                        transientReviews.add(review);
                    }
                }
            }

            reviews.addAll(transientReviews);
            // Newest first; reviews without a date go last.
            reviews.sort(Comparator.comparing(Review::getCreated_at, Comparator.nullsLast(Comparator.reverseOrder())));

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (userVintage != null && userVintage.getReview_id() != null) {
                return reviews.size() + 1;
            }
            // One extra row for the rating graph, plus one more for the add-review row when the
            // user vintage is absent or has no review id.
            return reviews.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the add-review row, type 2 the rating graph and 0 a review;
            // onCreateViewHolder maps these back to holders.
            if (position == reviews.size() + 1) return 1;

            if (position == 0) return 2;

            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ReviewViewHolder) {
                // Row positions run one ahead of list indexes because the graph occupies position
                // 0.
                Review review = reviews.get(position - 1);
                ((ReviewViewHolder) holder).bindReview(review, position == reviews.size() - 1, vintage);
            } else if (holder instanceof RatingGraphViewHolder) {
                ((RatingGraphViewHolder) holder).bindToVintageOrNull(vintage, userVintage);
            } else if (holder instanceof AddReviewViewHolder) {
                ((AddReviewViewHolder) holder).itemView.setOnClickListener(new RowActionClickListener(holder, userVintage, vintage, 6));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) return new AddReviewViewHolder(parent);

            if (viewType == 2) return new RatingGraphViewHolder(parent);

            return new ReviewViewHolder(AllReviewActivity.this, parent, DisplayMode.SHORT);
        }

    }
}
