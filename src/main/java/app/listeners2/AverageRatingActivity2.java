/*
 * Shows a two-page pager for one vintage: the first page is an average-rating fragment and the
 * second is a ratings-breakdown fragment. The vintage is loaded from the local database using the
 * id in the launch extras, and the activity closes at once if none is found. The pager adapter's
 * constructor reads the activity's vintage, statistics and localUserVintageId fields, so onCreate
 * sets all three before it builds the adapter. When the statistics are below threshold, a remote
 * fetch saves a fresh vintage and refreshes the breakdown page. NullableIdHolder events received
 * between onStart and onStop refresh the same page.
 */
package app.listeners2;

import androidx.core.content.ContextCompat;
import crash.CrashReporter;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.viewpagerindicator.CirclePageIndicator;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.RankingItem;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.ratingexplainer.AverageRatingFragment;
import com.soltator.ratingexplainer.RatingsBreakDownFragment;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.MyAverageViewPager;

import app.feed.ImageUriResolver;
import app.model2.NullableIdHolder;
import soltator.database.DatabaseHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import soltator.web.app.R;

/**
 * This activity holds two fragments:
 * a) The average rating fragment.
 * b) The rating breakdown fragment.
 */
public class AverageRatingActivity2 extends BaseActivity {
    public static final int INITIAL_OFFSET = 0;
    public CirclePageIndicator pageIndicator;
    public Vintage vintage;
    /**
     * Stays null unless the LOCAL_USER_VINTAGE_ID extra is present, and the breakdown fragment
     * only gets the key when it is non-null.
     */
    public Long localUserVintageId;
    public SoltatorGoRestInterface vintageRestService;
    /**
     * Built from the vintage in onCreate; its status decides whether a remote refresh is
     * requested.
     */
    public Statistics statistics;
    public MyAverageViewPager ratingViewPager;
    public RatingsPagerAdapter ratingPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_average_rating);

        // Without extras, vintage stays null and the check below finishes the activity.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("VINTAGE_ID")) {
                long vintageId = getIntent().getExtras().getLong("VINTAGE_ID");
                // The crash key is recorded before the database load, so a failure during the load
                // still carries the id.
                CrashReporter.getInstance().setCustomKey("vintageId", Long.toString(vintageId));
                vintage = DatabaseHelper.getVintageDao2().load(vintageId);
            }
            if (getIntent().getExtras().containsKey("LOCAL_USER_VINTAGE_ID")) {
                localUserVintageId = getIntent().getExtras().getLong("LOCAL_USER_VINTAGE_ID");
                CrashReporter.getInstance().setCustomKey("localUserVintageId", Long.toString(localUserVintageId));
            }
        }
        // Reached both when no VINTAGE_ID extra was given and when the load yielded null;
        // returning here is required because the adapter constructor dereferences vintage.
        if (vintage == null) {
            Log.w("AverageRatingActivity", "No valid vintage found");
            supportFinishAfterTransition();
            return;
        }
        // Must run before the adapter is built, because the adapter constructor copies this field
        // into the first fragment's arguments.
        statistics = ImageUriResolver.buildStatistics(vintage);
        ratingPagerAdapter = new RatingsPagerAdapter(getSupportFragmentManager());
        ratingViewPager = findViewById(R.id.viewPager);
        pageIndicator = findViewById(R.id.indicator);
        pageIndicator.setFillColor(ContextCompat.getColor(this, R.color.smoke_light));
        ratingViewPager.setAdapter(ratingPagerAdapter);
        // The indicator is bound only after the pager has its adapter, because it takes its page
        // count from the pager's adapter.
        pageIndicator.setViewPager(ratingViewPager);
        ImageView close = findViewById(R.id.close);
        // The layout may lack a close view, so the listener is attached only when one is found.
        if (close != null) {
            close.setOnClickListener(v -> supportFinishAfterTransition());
        }

        // Only below-threshold statistics trigger the network fetch; otherwise the local data is
        // shown as is.
        if (StatisticsStatus.BELOW_THRESHOLD.equals(statistics.status)) {
            vintageRestService.getVintage(vintage.getWine_id(), "").enqueue(new Callback<VintageBackend>() {
                @Override
                public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
                    // The response can arrive after the activity has begun finishing, and then the
                    // fragments are left untouched.
                    if (isFinishing()) return;
                    if (response.isSuccessful()) {
                        VintageBackend vintageBackend = response.body();
                        ImageUriResolver.saveVintageBackend(vintageBackend, false);
                        // refreshVintage reloads from the local database by id, so the save on the
                        // line above must come first.
                        ratingPagerAdapter.refreshVintage(vintageBackend.getId());
                    }
                }

                // Failures are ignored, and the pages keep showing the locally loaded vintage.
                @Override
                public void onFailure(Call<VintageBackend> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Runs on the main thread because it updates fragment views, and it is only delivered while
     * the activity is registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NullableIdHolder longNullableIdHolder) {
        ratingPagerAdapter.refreshVintage(longNullableIdHolder.id);
        vintage = DatabaseHelper.getVintageDao2().load(longNullableIdHolder.id);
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
     * Pager for the rating fragments.
     */
    public class RatingsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        /**
         * Both fragments are created once in the constructor, and getItem always hands back these
         * same instances.
         */
        public AverageRatingFragment ratingFragment;
        public RatingsBreakDownFragment breakdownFragment;

        public RatingsPagerAdapter(FragmentManager pFragmentManager) {
            super(pFragmentManager);
            Statistics ratingsStatistics = statistics;

            // Stays 0 when the vintage has no ranking.
            int percentRanking = 0;
            if (vintage.getVintageRanking() != null) {
                RankingItem wineRanking = vintage.getVintageRanking().getGlobal();
                // Stays -1 when the rank exceeds the total or the total is not positive, which
                // gives a percent of -100.
                float rankingValue = -1;
                if (wineRanking.rank <= wineRanking.total && wineRanking.total > 0) {
                    rankingValue = (float) (wineRanking.rank) / wineRanking.total;

                    // Example: rank 3 of 200 gives 0.015, which rounds to 2 percent and is not
                    // clamped, so the truncated result is 1. Rank 1 of 1000 rounds to 0 and is
                    // raised to 0.01. A rounded value of 99 or more is lowered to 0.99.
                    if (Math.round(rankingValue * 100) <= 1) {
                        rankingValue = 0.01f;
                    } else if (Math.round(rankingValue * 100) >= 99) {
                        rankingValue = 0.99f;
                    }
                }
                // The cast truncates toward zero rather than rounding.
                percentRanking = (int) (rankingValue * 100);
            }

            ratingFragment = new AverageRatingFragment();
            Bundle args = new Bundle();
            args.putSerializable("statistics", ratingsStatistics);
            args.putInt("percent", percentRanking);
            ratingFragment.setArguments(args);

            Long vintageId = vintage.getId();
            Long userVintageId = localUserVintageId;
            breakdownFragment = new RatingsBreakDownFragment();
            Bundle breakdownArgs = new Bundle();
            breakdownArgs.putLong("VINTAGE_ID", vintageId);
            if (userVintageId != null) {
                breakdownArgs.putLong("LOCAL_USER_VINTAGE_ID", userVintageId);
            }
            breakdownFragment.setArguments(breakdownArgs);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the breakdown page; getCount limits the pager to
            // two pages.
            if (position == 0) {
                return ratingFragment;
            } else {
                return breakdownFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * The id is unboxed, the breakdown fragment's vintage is reloaded and its views are
         * redrawn directly. A FragmentPagerAdapter keeps its existing fragments across
         * notifyDataSetChanged by default, so the visible update comes from refreshViews.
         */
        public void refreshVintage(Long vintageId) {
            long id = vintageId;
            breakdownFragment.vintage = DatabaseHelper.getVintageDao2().load(id);
            breakdownFragment.refreshViews();
            this.notifyDataSetChanged();
        }
    }
}
