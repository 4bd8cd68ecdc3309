/*
 * Handles the user's IxdaTix subscriptions for MainViewModel. It reduces the list to one stored
 * flag, WINE_CLUB_SUBSCRIBED, which IxdaTixHelper.hasActiveSubscription decides.
 */
package app.viewmodel.tasks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.checkout2.IxdaTixHelper;
import com.soltator.jsonModels.IxdaTixSubscription;
import com.soltator.viewModels.MainViewModel;

import java.util.List;

public class IxdaTixSubscriptionCallback implements Callback<List<IxdaTixSubscription>> {

    public final MainViewModel viewModel;

    public IxdaTixSubscriptionCallback(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<List<IxdaTixSubscription>> call, Response<List<IxdaTixSubscription>> response) {
        if (response.isSuccessful()) {
            List<IxdaTixSubscription> subscriptions = response.body();
            // The body is passed straight to the helper, and its boolean result overwrites any
            // earlier flag.
            viewModel.preferences.edit().putBoolean("WINE_CLUB_SUBSCRIBED", IxdaTixHelper.hasActiveSubscription(subscriptions)).apply();
        }
    }

    @Override
    public void onFailure(Call<List<IxdaTixSubscription>> call, Throwable t) {

    }
}
