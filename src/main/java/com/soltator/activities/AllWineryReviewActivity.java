/*
 * Lists the winery reviews stored locally for the vintage given by the "VINTAGE_ID" extra, with
 * the wine name and year as the action bar subtitle. onCreate loads the vintage and, when
 * "USER_VINTAGE_ID" is present, the user vintage. It then builds a WineryReviewAdapter that reads
 * the reviews from ReviewRepository. Every onResume queues a WineryReviewsSyncJob when the wine
 * and its winery id are known. A ReviewsChangedEvent received between onStart and onStop reloads
 * the adapter.
 */
package com.soltator.activities;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.ReviewsChangedEvent;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.ViewUtils;

import corrections.CorrectionUtils;

import soltator.database.DatabaseHelper;

import app.explore.DisplayMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.jobs.WineryReviewsSyncJob;

import org.greenrobot.eventbus.ThreadMode;

import parsing.StringFormatter;

import app.repository.ReviewRepository;

import app.feed.LanguageHelper;

import app.ui.wine.ReviewViewHolder;

import soltator.web.app.R;

public class AllWineryReviewActivity extends BaseActivity {

    public RecyclerView reviewList;
    @Nullable
    public Vintage vintage;
    @Nullable
    public UserVintage userVintage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_winery_review_activity);

        long vintageId = getIntent().getLongExtra("VINTAGE_ID", 0);

        if (getIntent().hasExtra("USER_VINTAGE_ID")) {
            long userVintageId = getIntent().getLongExtra("USER_VINTAGE_ID", 0);
            // Looked up by a query on Id; unique() returns null when no row matches, which leaves
            // userVintage null.
            QueryBuilder userVintageQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            userVintageQueryBuilder.where(UserVintageDao.Properties.Id.eq(userVintageId));
            userVintage = (UserVintage) userVintageQueryBuilder.unique();
        }

        vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        // The adapter's reload() reads the vintage id, so returning here keeps the adapter from
        // being built without a vintage.
        if (vintage == null) {
            Log.w("AllWineryReviewActivity", "wine is required to load the reviews");
            supportFinishAfterTransition();
            return;
        }

        String title = null;
        String vintageStr = null;

        // Corrections the user made locally are used unless CorrectionUtils reports the user
        // vintage as overridden. Otherwise the vintage and its local wine supply the year and
        // name.
        if (userVintage != null && userVintage.getLocal_corrections() != null && !CorrectionUtils.isOverridden(userVintage)) {
            vintageStr = userVintage.getLocal_corrections().getVintage_year();
        } else {
            vintageStr = vintage.getYear();
        }

        if (userVintage != null && userVintage.getLocal_corrections() != null && !CorrectionUtils.isOverridden(userVintage)) {
            title = userVintage.getLocal_corrections().getWine_name();
        } else if (vintage.getLocal_wine() != null) {
            title = vintage.getLocal_wine().getName();
        }

        // The year is appended only when non-empty. The subtitle stays null when nothing supplies
        // either a name or a year.
        if (!TextUtils.isEmpty(vintageStr)) {
            title = StringFormatter.concat(title, " ", vintageStr);
        }


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setSubtitle(title);
            ViewUtils.setActionBarTypeface(this);
        }

        reviewList = (RecyclerView) findViewById(R.id.recyclerView);
        reviewList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        reviewList.setLayoutManager(linearLayoutManager);
        WineryReviewAdapter reviewAdapter = new WineryReviewAdapter();
        reviewAdapter.selectedIds = LanguageHelper.getSupportedLanguages();
        reviewAdapter.notifyDataSetChanged();
        reviewList.setAdapter(reviewAdapter);
    }

    /**
     * Delivered on the main thread, so reload() can notify the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReviewsChangedEvent pEvent) {
        WineryReviewAdapter reviewAdapter = (WineryReviewAdapter) reviewList.getAdapter();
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
        // Without a local wine or a winery id there is nothing to sync, so no job is queued.
        if (vintage.getLocal_wine() == null || vintage.getLocal_wine().getWinery_id() == null) {
            return;
        }

        // Queued on every resume, including the first one after onCreate, so each return to the
        // screen queues a new sync.
        jobManager.addJobInBackground(new WineryReviewsSyncJob(vintage.getId(), vintage.getLocal_wine().getWinery_id(), vintage.getLocal_wine().getId()));
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Shows one ReviewViewHolder per review with no header or footer rows, so positions match list
     * indexes directly.
     */
    public class WineryReviewAdapter extends RecyclerView.Adapter {

        public Set<String> selectedIds;
        public List<Review> reviews = Collections.emptyList();

        public WineryReviewAdapter() {
            reload();
        }

        /**
         * Replaces the list and then calls notifyDataSetChanged, so each reload redraws every row.
         * A null repository result leaves the list empty.
         */
        public void reload() {
            reviews = new ArrayList<>();
            List<Review> rs = ReviewRepository.getWineryReviewsForVintage(vintage.getId());
            if (rs != null) {
                for (Review r : rs) {
                    // Refreshes each review, its activity and that activity's statistics from the
                    // database. If a step throws, for example because getReview_activity() returns
                    // null, the remaining refreshes are skipped and the review is still added.
                    try {
                        r.refresh();
                        r.getReview_activity().refresh();
                        r.getReview_activity().getActivityStatistics().refresh();
                    } catch (Exception ignore) {
                    }
                    if (r.getUserId().longValue() == CoreApplication.getUserId()) {
                        if (userVintage != null && userVintage.getId() != null && r.getUser_vintage_id() != null) {
                            userVintage.getId().equals(r.getUser_vintage_id());
                        }
                    }

                    reviews.add(r);
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The row count equals the number of reviews, so an empty list shows no rows.
            return reviews.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ReviewViewHolder) holder).bindReview(reviews.get(position), position == reviews.size() - 1, vintage);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReviewViewHolder(AllWineryReviewActivity.this, parent, DisplayMode.SHORT);
        }

    }
}
