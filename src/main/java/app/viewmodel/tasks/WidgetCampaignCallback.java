/*
 * Decides whether a content-widget campaign fits a vintage details page and whether the wine can
 * be bought at checkout prices. It posts Success or Failure to the result LiveData it is given.
 * Each success first prepares the widget through the view model.
 */
package app.viewmodel.tasks;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import app.feed.ApiResult;
import app.feed.CampaignContract;
import app.feed.ImageUriResolver;
import com.soltator.restmanager.vivinomodels.ContentWidget;
import com.soltator.viewModels.VintageDetailsViewModel;

public class WidgetCampaignCallback implements CampaignContract.CampaignListener {
    public final String page;
    public final VintageDetailsViewModel viewModel;
    /**
     * This is the LiveData that receives the result. A page mismatch instead posts to the view
     * model's campaignWidget.
     */
    public final MutableLiveData result;
    /**
     * The price filter pair is only passed to ImageUriResolver.hasCheckoutPrices.
     */
    public final Pair priceFilter;

    @Override
    public void onNoCampaign() {
        this.result.postValue(new ApiResult.Failure("No Campaign available", null));
    }

    @Override
    public void onCampaignReady(ContentWidget contentWidget) {
        // The page is compared ignoring case, and conditionCheck runs only after the page matches.
        if(!this.page.equalsIgnoreCase(contentWidget.page) || !contentWidget.conditionCheck()) {
            this.viewModel.campaignWidget.postValue(new ApiResult.Failure("No Campaign available", null));
            return;
        }

        ContentWidget.WineBuyableSolbeNor buyPage = contentWidget.getWineBuyAble();

        // The widget shows when its buyable setting matches whether checkout prices exist.
        if (ImageUriResolver.hasCheckoutPrices(priceFilter) && buyPage == ContentWidget.WineBuyableSolbeNor.buyable) {
            viewModel.prepareWidget(contentWidget);
            result.postValue(new ApiResult.Success<>(contentWidget));
        }
        else if (!ImageUriResolver.hasCheckoutPrices(priceFilter) && buyPage == ContentWidget.WineBuyableSolbeNor.non_buyable) {
            viewModel.prepareWidget(contentWidget);
            result.postValue(new ApiResult.Success<>(contentWidget));
        }

        else if (buyPage != null && ContentWidget.WineBuyableSolbeNor.All != buyPage) {
            result.postValue(new ApiResult.Failure("No Campaign available", null));
        } else {
            // A null setting or All shows the widget whatever the prices are.
            viewModel.prepareWidget(contentWidget);
            result.postValue(new ApiResult.Success<>(contentWidget));
        }
    }

    public WidgetCampaignCallback(VintageDetailsViewModel viewModel, String page, Pair priceFilter, MutableLiveData result) {
        this.viewModel = viewModel;
        this.page = page;
        this.priceFilter = priceFilter;
        this.result = result;
    }
}
