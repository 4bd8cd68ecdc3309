/*
 * Opens vintage details when a vintage item is clicked. If the vintage is usable from the local
 * database, it launches the details screen with the bottle view as the shared element. Otherwise
 * it requests the vintage from the server and hands the response to a price-loading callback. Both
 * paths tag the opening with the show-all-buying-options analytics screen.
 */
package app.listeners2;

import android.view.View;
import android.widget.ImageView;

import app.feed.AnalyticsScreen;
import app.feed.VintageDetailsLauncher;
import app.feed.ImageUriResolver;

import com.soltator.activities.TalleLiaActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.retrofit.TopListInclude;

import soltator.database.DatabaseHelper;

import java.util.Random;

public final class TalleLiaClickListener implements View.OnClickListener {

    private final TalleLiaActivity activity;
    private final Vintage vintage;
    private final boolean requireReviews;

    public TalleLiaClickListener(TalleLiaActivity activity, Vintage vintage, boolean requireReviews) {
        this.activity = activity;
        this.vintage = vintage;
        this.requireReviews = requireReviews;
    }

    @Override
    public final void onClick(View view) {
        TalleLiaActivity activity = this.activity;
        Vintage vintage = this.vintage;
        boolean requireReviews = this.requireReviews;
        Random random = TalleLiaActivity.random;

        long id = vintage.getId();
        ImageView bottleView = activity.bottleView;
        AnalyticsScreen screen = AnalyticsScreen.SHOW_ALL_BUYING_OPTIONS;

        Vintage loadedVintage = DatabaseHelper.getVintageDao2().load(id);
        // With requireReviews false, any stored vintage is shown. With it true, the stored vintage
        // must also resolve a bottle image URI. For example, requireReviews true with no image URI
        // goes to the server.
        boolean showVintageFromDb = loadedVintage != null && (!requireReviews || ImageUriResolver.getBottleImageUri(loadedVintage) != null);
        if (showVintageFromDb) {
            // If vintage exists, show vintage details.
            VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity);
            launcher.vintageId = id;
            launcher.sharedView = bottleView;
            launcher.fromScreen = screen;
            launcher.openVintageDetails();
        } else {
            // Otherwise, load from server.
            activity.apiService.getVintageDetails(String.valueOf(id), true, TopListInclude.reference, true, null, null, activity.preferences.getString("pref_key_state", null)).enqueue(new PriceLoadCallback(activity, null, activity, id, bottleView, screen));
        }
    }

}
