package app.viewmodel.tasks;

import api.ApiCall;
import api.ApiCallback;
import api.ApiResponse;
import app.checkout2.IxdaTixHelper;
import com.soltator.jsonModels.IxdaTixSubscription;
import com.soltator.viewModels.MainViewModel;

import java.util.List;

/**
 * Records whether the user has an active wine club subscription.
 */
public class IxdaTixSubscriptionCallback implements ApiCallback<List<IxdaTixSubscription>> {

    public final MainViewModel viewModel;

    public IxdaTixSubscriptionCallback(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(ApiCall<List<IxdaTixSubscription>> call, ApiResponse<List<IxdaTixSubscription>> response) {
        if (response.isSuccessful()) {
            List<IxdaTixSubscription> subscriptions = response.body;
            viewModel.preferences.edit().putBoolean("WINE_CLUB_SUBSCRIBED", IxdaTixHelper.hasActiveSubscription(subscriptions)).apply();
        }
    }

    /**
     * On failure the previously stored flag stays.
     */
    @Override
    public void onFailure(ApiCall<List<IxdaTixSubscription>> call, Throwable t) {

    }
}
