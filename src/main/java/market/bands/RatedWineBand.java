/*
 * Builds a market band of wines similar to the user's latest wine with a rating above 4 in the
 * last 90 days. It inherits lastVintage, BandHolder and the binding from LastScannedBand and
 * replaces the query, title, profile image and colour scheme. load follows the parent's path: one
 * database lookup, an inline MatchedVintagesJob run, then either onProgress with the adapter or
 * onError. The profile image falls back from the label scan's wine image to its image id to the
 * vintage's own image.
 */
package market.bands;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.views.BubblesTextureView;

import org.greenrobot.greendao.query.QueryBuilder;

import analytics.Analytics;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.feed.ImageUriResolver;
import app.jobs.MatchedVintagesJob;
import app.repository.ReviewRepository;
import app.wine.list.PerfectBottleAdapter;
import sections.AdapterContext;
import network.callbacks.TaskCallback;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RatedWineBand extends LastScannedBand {

    public RatedWineBand(AdapterContext adapterContext, FragmentActivity activity) {
        super(adapterContext, activity);
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.SIMILAR_WINES_FOR_THE_LAST_WINE_RATED_4_STARS;
    }

    @Override
    public synchronized void load(final TaskCallback callback) throws IOException {
        QueryBuilder<UserVintage> builder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        // Only the current user's rows created after now minus 90 days, 7,776,000,000 ms, qualify.
        builder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), UserVintageDao.Properties.Created_at.gt(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(90L)));
        // Inner join on the review's local id; gt(4) is strict, so a rating of exactly 4 is left
        // out.
        builder.join(UserVintageDao.Properties.Review_id, Review.class, ReviewDao.Properties.Local_id).where(ReviewDao.Properties.Rating.gt(4));
        builder.orderDesc(UserVintageDao.Properties.Id)
                .limit(1);

        // Overwrites the inherited field, null when no row matches, so the image getters below
        // follow this query.
        lastVintage = builder.unique();

        // No local-review check is made here, since the join already requires a review.
        if (lastVintage != null && lastVintage.getVintage_id() != null) {
            MatchedVintagesJob job = new MatchedVintagesJob(lastVintage.getVintage_id(), 50, true);
            try {
                job.onRun();
            } catch (IOException ex) {
                /* Ignored */
            }

            List<Vintage> vintages = job.matchedVintages;
            if (!vintages.isEmpty()) {
                PerfectBottleAdapter adapter = new PerfectBottleAdapter(activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND, AnalyticsScreen.MARKET_SIMILAR_WINES_TO_LAST_SCANNED, false, SuperCardType.SIMILAR_WINES_FOR_THE_LAST_WINE_RATED_4_STARS);
                if (adapter.vintages != null) {
                    adapter.vintages.addAll(vintages);
                    adapter.notifyDataSetChanged();
                }

                adapter.showAll = true;
                adapter.selectedPosition = getCountSafely();
                adapter.searchQuery = getBandName();

                ReviewRepository.fetchBestReviewsForVintagesSync(vintages);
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
        return activity.getString(R.string.similar_to_the_last_wine_you_rated);
    }

    @Override
    public Uri getProfileImageUri() {
        if (lastVintage != null) {
            // Order of preference: the scan's wine image, then the scan's image id parsed directly
            // as a Uri, then, with no scan or neither value, the local vintage's image.
            if (lastVintage.getLabelScan() != null) {
                if (lastVintage.getLabelScan().getWineImage() != null) {
                    return ImageUriResolver.getImageUri(lastVintage.getLabelScan().getWineImage());
                } else if (lastVintage.getLabelScan().getImage_id() != null) {
                    return Uri.parse(lastVintage.getLabelScan().getImage_id());
                }
            }
            return ImageUriResolver.getImageUri(lastVintage.getLocal_vintage().getWineImage());
        } else {
            return null;
        }
    }

    @Override
    public BubblesTextureView.Scheme getScheme() {
        // RUBY is used only when there is no image; otherwise null is returned.
        return getProfileImageUri() == null ? BubblesTextureView.Scheme.RUBY : null;
    }

    @Override
    public int getProfileImageRes() {
        return R.drawable.user_placeholder_round_32;
    }

    @Override
    public String getBandName() {
        return "Similar wines for last rated wine";
    }
}
