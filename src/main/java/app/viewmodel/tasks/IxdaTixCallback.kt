/*
 * Handles the reply listing wine clubs. On success with at least one club, the first club's id,
 * second-option bottle count and JSON go to preferences, the club is posted to the
 * ProfileViewModel, and its subscriptions are requested through IxdaTixSubscriptionsCallback. A
 * successful empty or null reply clears the stored club keys, while an HTTP error or network
 * failure leaves preferences untouched.
 */
package app.viewmodel.tasks

import app.checkout2.IxdaTixHelper
import com.soltator.jsonModels.IxdaTix
import com.soltator.viewModels.ProfileViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IxdaTixCallback(private val viewModel: ProfileViewModel) : Callback<List<IxdaTix>?> {

    override fun onResponse(call: Call<List<IxdaTix>?>, response: Response<List<IxdaTix>?>) {
        if (response.isSuccessful) {
            if (response.body().isNullOrEmpty().not()) {
                // Only the first club in the list is used.
                response.body()?.get(0)?.let { club ->
                    viewModel.preferences.edit()
                        .putLong("AVAILABLE_WINE_CLUB_ID", club.id)
                        .apply()

                    viewModel.preferences.edit().putInt("AVAILABLE_WINE_CLUB_OPTION_2_BOTTLE_COUNT", IxdaTixHelper.getSecondOptionBottleCount(club))
                        .apply()

                    // The club JSON is stored under ixdaTixTag. The empty-reply branch below
                    // removes the "wine_club" key.
                    viewModel.preferences.edit().putString(viewModel.ixdaTixTag, viewModel.gson.toJson(club)).apply()
                    // postValue can be called from any thread.
                    viewModel.ixdaTix.postValue(club)
                    viewModel.api.getIxdaTixUserSubscriptions().enqueue(IxdaTixSubscriptionsCallback(viewModel, club))

                    IxdaTixHelper.trackSignupDiscount(club)
                }
            } else {
                // WINE_CLUB_SUBSCRIBED is cleared here too, since IxdaTixSubscriptionsCallback
                // otherwise sets it.
                viewModel.preferences.edit().remove("wine_club").apply()
                viewModel.preferences.edit().remove("AVAILABLE_WINE_CLUB_ID").apply()
                viewModel.preferences.edit().remove("AVAILABLE_WINE_CLUB_OPTION_2_BOTTLE_COUNT").apply()
                viewModel.preferences.edit().remove("WINE_CLUB_SUBSCRIBED").apply()
            }
        }
    }

    override fun onFailure(call: Call<List<IxdaTix>?>, t: Throwable) {}

}
