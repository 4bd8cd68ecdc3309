/*
 * Handles the list of IxdaTix offers for MainViewModel and stores the first offer's id and
 * second-option bottle count in shared preferences. It then chains a subscription request. An
 * empty or null list clears all three stored keys instead.
 */
package app.viewmodel.tasks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.checkout2.IxdaTixHelper;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.viewModels.MainViewModel;

import java.util.List;

public class IxdaTixListCallback implements Callback<List<IxdaTix>>{

    public final MainViewModel viewModel;

    public IxdaTixListCallback(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<List<IxdaTix>> call, Response<List<IxdaTix>> response) {
        if (response.isSuccessful()) {
            List<IxdaTix> wineClubs = response.body();
            // Only the first element is used, so with [clubA, clubB] only clubA's values are
            // stored.
            if (wineClubs != null && !wineClubs.isEmpty()) {
                IxdaTix club = wineClubs.get(0);
                // Each write uses its own editor and apply(), so the two keys are committed
                // separately and asynchronously.
                viewModel.preferences.edit().putLong("AVAILABLE_WINE_CLUB_ID", club.id).apply();
                viewModel.preferences.edit().putInt("AVAILABLE_WINE_CLUB_OPTION_2_BOTTLE_COUNT", IxdaTixHelper.getSecondOptionBottleCount(club)).apply();

                // The subscription lookup starts only after a club exists, and
                // IxdaTixSubscriptionCallback writes WINE_CLUB_SUBSCRIBED.
                viewModel.restInterface.getIxdaTixUserSubscriptions().enqueue(new IxdaTixSubscriptionCallback(viewModel));

            } else {
                // With no club, the subscription flag is removed along with the club keys, so no
                // stale values remain.
                viewModel.preferences.edit().remove("AVAILABLE_WINE_CLUB_ID").apply();
                viewModel.preferences.edit().remove("AVAILABLE_WINE_CLUB_OPTION_2_BOTTLE_COUNT").apply();
                viewModel.preferences.edit().remove("WINE_CLUB_SUBSCRIBED").apply();
            }
        }
    }

    @Override
    public void onFailure(Call<List<IxdaTix>> call, Throwable t) {

    }
}
