/*
 * Handles a tap on a recommended vintage bottle by opening that vintage's details screen. If the
 * local database already holds the vintage with a bottle image URI and an image id, the screen
 * opens at once with the bottle as the shared view. Otherwise the progress view is shown and
 * vintage details are requested from the API. VintageImageCallback then hides the progress view
 * and opens the screen when the request ends.
 */
package app.solbenor;

import android.view.View;
import android.widget.ImageView;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.WineHighlightBackend;
import com.soltator.retrofit.TopListInclude;

import app.feed.AnalyticsScreen;
import app.feed.ImageUriResolver;
import app.feed.VintageDetailsLauncher;
import app.network2.SessionManager;
import soltator.database.DatabaseHelper;

public class VintageImageClickListener implements View.OnClickListener {

    public final WineHighlightBackend backend;
    public final RecommendedVintagesSection.VintageItemAdapter adapter;
    public final RecommendedVintagesSection.VintageItemAdapter.VintageItemHolder holder;

    public VintageImageClickListener(RecommendedVintagesSection.VintageItemAdapter adapter, RecommendedVintagesSection.VintageItemAdapter.VintageItemHolder holder, WineHighlightBackend wineHighlightBackend) {
        this.adapter = adapter;
        this.holder = holder;
        this.backend = wineHighlightBackend;
    }

    @Override
    public void onClick(View v) {
        BaseActivity activity = adapter.section.activity;
        View view = holder.progressBar;
        long vintageId = backend.vintage_id;
        ImageView imageView = holder.bottle;
        AnalyticsScreen analyticsScreen = AnalyticsScreen.WINE_PAGE_RECOMMENDED_VINTAGES;
        // The progress view starts hidden and is shown only while a fetch is pending.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        // Any one of the three missing pieces forces a fetch. The API receives the id as a string
        // and the stored pref_key_state preference, which may be null.
        if (vintage == null || ImageUriResolver.getBottleImageUri(vintage) == null || vintage.getImage_id() == null) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            SessionManager.getInstance().getApi().getVintageDetails(String.valueOf(vintageId), true, TopListInclude.reference, true, null, null, CoreApplication.instance.getPreferences().getString("pref_key_state", null)).enqueue(new VintageImageCallback(view, activity, vintageId, imageView, analyticsScreen));
        } else {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity);
            launcher.vintageId = vintageId;
            launcher.sharedView = imageView;
            launcher.fromScreen = analyticsScreen;
            launcher.openVintageDetails();
        }
    }
}
