/*
 * Turns the user's subscription list from the API into a yes or no answer for one offering. It
 * posts that answer to the view model's subscriptionResult.
 */
package app.checkout3

import android.util.Log
import app.feed.ApiResult
import com.soltator.jsonModels.SubscriptionStatus
import com.soltator.jsonModels.IxdaTix
import com.soltator.jsonModels.IxdaTixSubscription
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IxdaTixSubscriptionCallback(
    private val viewModel: IxdaTixIntermediateViewModel,
    private val offering: IxdaTix
) : Callback<List<IxdaTixSubscription>> {

    override fun onFailure(call: Call<List<IxdaTixSubscription>>, t: Throwable) {
        Log.e(viewModel.tag, "onFailure() error: ${t.message}")
        // For a network or conversion failure, the throwable is kept so observers can inspect it.
        viewModel.subscriptionResult.postValue(ApiResult.Failure(null, t))
    }

    override fun onResponse(
        call: Call<List<IxdaTixSubscription>>,
        response: Response<List<IxdaTixSubscription>>
    ) {
        // Example: entries for the offering's id, first non-INACTIVE then INACTIVE, give false,
        // since only the last match counts. No matching entry, or a null body, also gives false.
        if (response.isSuccessful) {
            // the last subscription to the offered club decides
            val isSubscribed = response.body()
                ?.lastOrNull { offering.id == it.ixdaTixId }
                ?.let { SubscriptionStatus.INACTIVE != it.status } ?: false

            viewModel.subscriptionResult.postValue(ApiResult.Success(isSubscribed))
        } else {
            // A non-2xx reply posts a failure with neither message nor throwable.
            viewModel.subscriptionResult.postValue(ApiResult.Failure(null, null))
        }
    }
}
