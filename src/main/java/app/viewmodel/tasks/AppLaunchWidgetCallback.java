/*
 * Receives a content-widget campaign for the app launch screen and publishes it to MainViewModel's
 * contentWidgets as an ApiResult. Only a widget meant for the "app_launch" page that passes its
 * own condition check counts as a success. Its image is prefetched before it is published, and
 * every other outcome posts a Failure with null fields.
 */
package app.viewmodel.tasks;

import app.feed.ApiResult;
import app.feed.CampaignContract;
import com.soltator.restmanager.vivinomodels.ContentWidget;
import com.soltator.viewModels.MainViewModel;
import com.squareup.picasso.Picasso;

public class AppLaunchWidgetCallback implements CampaignContract.CampaignListener {

    public final MainViewModel viewModel;

    public AppLaunchWidgetCallback(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onNoCampaign() {
        this.viewModel.contentWidgets.postValue(new ApiResult.Failure(null, null));
    }

    @Override
    public void onCampaignReady(ContentWidget contentWidget) {
        // The page comparison ignores case, and conditionCheck runs only after the page matches.
        if("app_launch".equalsIgnoreCase(contentWidget.page) && contentWidget.conditionCheck()) {
            // Prefetch the widget image before it is shown
            String imageUrl = contentWidget.getImageUrl();
            if (imageUrl != null && !imageUrl.isEmpty()) {
                // fetch() loads the image into Picasso's cache without a target, so a later
                // display can use the cached copy.
                Picasso.get().load(imageUrl).fetch();
            }
            // The success is posted even when there is no image URL to prefetch.
            this.viewModel.contentWidgets.postValue(new ApiResult.Success<>(contentWidget));

        } else {
            this.viewModel.contentWidgets.postValue(new ApiResult.Failure(null, null));
        }
    }
}
