/*
 * Builds a market band of wines similar to the wine the user most recently scanned. load queries
 * the local database for that scan, runs MatchedVintagesJob in the calling thread, and hands a
 * PerfectBottleAdapter wrapped in a BandHolder to callback.onProgress, or calls onError when there
 * is no scan or no match. The chosen row stays in lastVintage, which the image and click getters
 * read afterwards, and onBindViewHolder plugs the delivered adapter into the header's
 * RecyclerView. Subclasses reuse the fields, BandHolder and binding while replacing load.
 */
package market.bands;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;

import org.greenrobot.greendao.query.QueryBuilder;

import analytics.Analytics;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.feed.ImageUriResolver;
import app.feed.VintageDetailsLauncher;
import app.jobs.MatchedVintagesJob;
import app.market.BaseMarketBinder;
import app.repository.ReviewRepository;
import app.vintage.ui.HeaderPresenter;
import app.wine.list.PerfectBottleAdapter;
import sections.AdapterContext;
import network.callbacks.TaskCallback;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LastScannedBand extends BaseMarketBinder {

    public final FragmentActivity activity;
    /**
     * Written by every load, set to null when no row matches; the profile getters only see a value
     * after a load has run.
     */
    public UserVintage lastVintage;

    public LastScannedBand(AdapterContext adapterContext, FragmentActivity activity) {
        super(adapterContext);
        this.activity = activity;
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.SIMILAR_WINES_FOR_THE_LAST_WINE_SCANNED;
    }

    @Override
    public synchronized void load(final TaskCallback callback) throws IOException {
        QueryBuilder<UserVintage> builder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        // The join keeps only user vintages linked through Local_label_id to a label scan with an
        // id, so wines added without a scan are left out.
        builder.join(UserVintageDao.Properties.Local_label_id, LabelScan.class)
                .where(LabelScanDao.Properties.Id.isNotNull());
        // The cut-off is now minus 15 days, 1,296,000,000 ms; the row must belong to the current
        // user and have no review id, and ordering by descending Id with limit 1 leaves the row
        // with the highest Id.
        builder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), UserVintageDao.Properties.Created_at.gt(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(15L)), UserVintageDao.Properties.Review_id.isNull())
                .orderDesc(UserVintageDao.Properties.Id)
                .limit(1);

        lastVintage = builder.unique();
        // A row reviewed only locally still has no review id, so the local review is checked as
        // well.
        if (lastVintage != null && lastVintage.getVintage_id() != null && lastVintage.getLocal_review() == null) {
            MatchedVintagesJob job = new MatchedVintagesJob(lastVintage.getVintage_id(), 50, true);
            try {
                // Run inline rather than scheduled; an IOException is dropped and the code goes on
                // with whatever matchedVintages holds.
                job.onRun();
            } catch (IOException ex) {
                /* Ignored */
            }

            List<Vintage> vintages = job.matchedVintages;
            if (!vintages.isEmpty()) {
                PerfectBottleAdapter adapter = new PerfectBottleAdapter(activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND, AnalyticsScreen.MARKET_SIMILAR_WINES_TO_LAST_SCANNED, false, getBandType());
                // When the adapter has no list the matches are not added, but the band is still
                // reported below.
                if (adapter.vintages != null) {
                    adapter.vintages.addAll(vintages);
                    adapter.notifyDataSetChanged();
                }
                adapter.showAll = true;
                adapter.selectedPosition = getCountSafely();
                adapter.searchQuery = getBandName();
                ReviewRepository.fetchBestReviewsForVintagesSync(vintages);
                // Returning here keeps onError from also being called after a successful load.
                callback.onProgress(new BandHolder(adapter));
                return;
            }
        }
        callback.onError();
    }

    @Override
    public Uri getBackgroundImageUri() {
        return getProfileImageUri();
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.similar_to_the_last_wine_you_scanned);
    }

    @Override
    public Uri getProfileImageUri() {
        // load only picks rows joined to a label scan, so the scan is read here without a null
        // check.
        return lastVintage != null ? ImageUriResolver.getImageUri(lastVintage.getLabelScan().getWineImage()) : null;
    }

    @Override
    public View.OnClickListener getProfileClickListener(ImageView imageView) {
        // The lambda reads lastVintage when clicked, so a later load changes which wine it opens.
        if (lastVintage != null) {
            // Click listener is only offered when a last vintage exists.
            // Opens the last scanned wine's page, the profile image shared into it.
            return view -> {
                VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity).setUserVintage(lastVintage);
                launcher.sharedView = imageView;
                launcher.openVintageDetails();
            };
        } else {
            return null;
        }
    }

    @Override
    public int getProfileImageRes() {
        return R.drawable.ruby_bold_background;
    }

    @Override
    public String getBandName() {
        return "Similar wines to last scanned";
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderPresenter.HeaderViewHolder headerHolder = (HeaderPresenter.HeaderViewHolder) holder;
        BandHolder bandHolder = (BandHolder) getItem(position);
        headerHolder.recyclerView.setAdapter(bandHolder.band);
        // Tracking runs on every bind, so each rebind of the band logs another show.
        trackBandShown(getCountSafely(), "Layout", "Perfect Bottles");
    }

    public static class BandHolder {

        public PerfectBottleAdapter band;

        public BandHolder(PerfectBottleAdapter band) {
            this.band = band;
        }
    }
}
