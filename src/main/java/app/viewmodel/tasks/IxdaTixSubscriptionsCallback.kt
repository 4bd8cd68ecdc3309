/*
 * Second step of the club chain: it records in preferences whether the user has an active
 * subscription. It then looks for the subscription belonging to the given club and, if found,
 * requests its details for IxdaTixSubscriptionCallback2.
 */
package app.viewmodel.tasks

import app.checkout2.IxdaTixHelper
import com.soltator.jsonModels.IxdaTix
import com.soltator.jsonModels.IxdaTixSubscription
import com.soltator.viewModels.ProfileViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IxdaTixSubscriptionsCallback(private val viewModel: ProfileViewModel, private val club: IxdaTix) : Callback<List<IxdaTixSubscription>?> {

    override fun onResponse(call: Call<List<IxdaTixSubscription>?>, response: Response<List<IxdaTixSubscription>?>) {
        if (response.isSuccessful) {
            viewModel.preferences.edit().putBoolean("WINE_CLUB_SUBSCRIBED", IxdaTixHelper.hasActiveSubscription(response.body())).apply()
            // A club with no matching subscription ends the chain here.
            response.body()?.takeIf { it.isNotEmpty() }?.find { it.ixdaTixId == club.id }?.let {
                viewModel.api.getSubscriptionInfo(it.ixdaTixId, it.id).enqueue(IxdaTixSubscriptionCallback2(viewModel))
            }
        }
    }

    override fun onFailure(call: Call<List<IxdaTixSubscription>?>, t: Throwable) {}
}
