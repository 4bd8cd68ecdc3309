/*
 * Opens the wine behind a tapped recent-scan card. The click is debounced, and the holder's
 * current position picks the UserVintage from the band's list. Which screen opens depends on
 * whether that vintage has a vintage id.
 */
package app.wine.list;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.soltator.DebouncedClickListener;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import analytics.Analytics;
import app.feed.AnalyticsScreen;
import app.feed.VintageDetailsLauncher;
import app.launch.ActivityLauncher;

public class RecentScanClickListener extends DebouncedClickListener {

    public final RecentScansBand.RecentScansAdapter scanAdapter;
    public final RecentScansBand.RecentScansAdapter.ScannedWineViewHolder scanHolder;

    public RecentScanClickListener(RecentScansBand.RecentScansAdapter scanAdapter, RecentScansBand.RecentScansAdapter.ScannedWineViewHolder scanHolder) {
        this.scanAdapter = scanAdapter;
        this.scanHolder = scanHolder;
    }

    @Override
    public void onThrottledClick(View v) {
        int position = scanHolder.getAdapterPosition();
        // A holder that is not bound, or is waiting for layout, reports NO_POSITION (-1). Such a
        // click is dropped before any analytics event is sent.
        if (position < 0) {
            return;
        }
        Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_BAND_ACTION, "Band type", "Recently scanned", "Action", "Open wine");
        UserVintage vintage = scanAdapter.band.vintages.get(position);
        FragmentActivity activity = scanAdapter.band.activity;
        ImageView imageView = scanHolder.wineImage;
        AnalyticsScreen screen = AnalyticsScreen.PROFILE_RECENT_SCANS;

        Long vintageId = vintage.getVintage_id();
        // With a vintage id, the full UserVintage goes to the vintage details screen with the card
        // image as shared view. Without one, the label scan details open for the same card.
        if (vintageId != null) {
            VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity);
            launcher.sharedView = imageView;
            launcher.setUserVintage(vintage);
            launcher.fromScreen = screen;
            launcher.openVintageDetails();
            return;
        }
        ActivityLauncher.openLabelScanDetails(
            activity,
            vintage.getLabelScan(),
            vintage,
            imageView,
            null
        );
    }
}
