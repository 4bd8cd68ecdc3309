/*
 * Observes the winery detail result for the winery page. A success copies the winery id, SEO name
 * and winery onto the activity, updates the pager adapter when one exists and redraws the winery
 * views; any other result switches the page to its error child and picks the error texts by
 * network state.
 */
package app.listeners2;

import androidx.lifecycle.Observer;

import app.feed.ApiResult;
import app.jobs.WineryWinesSyncJob;
import com.soltator.activities.WineryDetailsActivity;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.viewModels.WineryDetailsViewModel;
import settings.NetworkUtils;

import java.util.Objects;

import soltator.web.app.R;

public final class WineryDetailsObserver implements Observer {
    public final WineryDetailsActivity activity;
    /**
     * When true, the success branch skips app indexing and the background sync of the winery's
     * wines.
     */
    public final boolean initialLoad;

    @Override
    public final void onChanged(Object value) {
        WineryDetailsActivity wineryDetailsActivity = activity;
        boolean initial = initialLoad;
        ApiResult apiResult = (ApiResult) value;
        // Throws at once if the observer was built with a null activity.
        Objects.requireNonNull(wineryDetailsActivity);
        if (apiResult instanceof ApiResult.Success) {
            WineryDetailsViewModel.WineryData wineryData = (WineryDetailsViewModel.WineryData) ((ApiResult.Success) apiResult).getBody();
            wineryDetailsActivity.wineryId = wineryData.wineryId;
            wineryDetailsActivity.seoName = wineryData.winerySeo;
            Winery winery = wineryData.winery;
            wineryDetailsActivity.winery = winery;
            WineryDetailsActivity.WineryPagerAdapter wineryPagerAdapter = wineryDetailsActivity.pagerAdapter;
            // The pager adapter may not exist yet; in that case only the activity's fields are
            // updated before populateWineryViews runs.
            if (wineryPagerAdapter != null) {
                wineryPagerAdapter.winery = winery;
                wineryPagerAdapter.notifyDataSetChanged();
            }
            wineryDetailsActivity.populateWineryViews();
            if (!initial) {
                wineryDetailsActivity.startAppIndexing(wineryDetailsActivity.winery);
                // The sync job uses the wineryId just stored from this result.
                wineryDetailsActivity.eventBus.addJobInBackground(new WineryWinesSyncJob(wineryDetailsActivity.wineryId, true));
                return;
            }
            return;
        }
        // Child 2 of the view flipper is shown, and its error layout texts are set below.
        wineryDetailsActivity.binding.viewFlipper.setDisplayedChild(2);
        // When online, the texts report a connectivity problem; when offline, they report no
        // internet connection and ask the user to try again once online.
        if (NetworkUtils.isOnline()) {
            wineryDetailsActivity.binding.errorLayout.txtErrorMessage.setText(R.string.networkconnectivity_title);
            wineryDetailsActivity.binding.errorLayout.txtTryAgain.setText(R.string.networkconnectivity_desc);
            return;
        }
        wineryDetailsActivity.binding.errorLayout.txtErrorMessage.setText(R.string.no_internet_connection);
        wineryDetailsActivity.binding.errorLayout.txtTryAgain.setText(R.string.try_again_when_you_are_online);
    }

    public WineryDetailsObserver(WineryDetailsActivity wineryDetailsActivity, boolean initialLoad) {
        this.activity = wineryDetailsActivity;
        this.initialLoad = initialLoad;
    }
}
