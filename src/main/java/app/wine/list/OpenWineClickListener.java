/*
 * Opens the detail screen for the user vintage behind a wine list row, resolving it through the
 * owning WineListAdapter, logging an analytics button event and passing the row's wine image
 * along.
 */
package app.wine.list;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import app.feed.AnalyticsScreen;
import app.feed.VintageDetailsLauncher;
import app.launch.ActivityLauncher;
import com.soltator.DebouncedClickListener;
import com.soltator.databasemanager.vivinomodels.UserVintage;

public class OpenWineClickListener extends DebouncedClickListener {

    public final FeedItemViewHolder holder;
    public final WineListAdapter owner;

    public OpenWineClickListener(WineListAdapter owner, FeedItemViewHolder holder) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        // The vintage is looked up at click time from the holder, so a rebound row opens its
        // current item; when none is found nothing is tracked or opened.
        UserVintage vintage = owner.loadUserVintage(holder);

        if (vintage != null) {
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_LIST_BUTTON_PRESS, "List", owner.title, "Button", "Open wine");

            ImageView wineImage = holder.wineImage;
            AnalyticsScreen callbacks = owner.callbacks;
            // Vintages with an id open their details page, others open from the label scan
            if (vintage.getVintage_id() != null) {
                FragmentActivity activity = owner.activity;
                VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity);
                launcher.setUserVintage(vintage);
                // The row image becomes the launcher's shared view, and the owner's callbacks are
                // given as the screen the launch comes from.
                launcher.sharedView = wineImage;
                launcher.fromScreen = callbacks;
                launcher.openVintageDetails();
            } else {
                ActivityLauncher.openLabelScanDetails(owner.activity, vintage.getLabelScan(), vintage, wineImage, null);
            }
        }
    }
}
