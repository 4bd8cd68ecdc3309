package app.checkout3

import android.util.Log
import app.feed.ApiResult
import com.soltator.jsonModels.SubscriptionStatus
import com.soltator.jsonModels.IxdaTix
import com.soltator.jsonModels.IxdaTixSubscription
import network.ApiCall
import network.ApiCallback
import network.ApiResponse

class IxdaTixSubscriptionCallback(
    private val viewModel: IxdaTixIntermediateViewModel,
    private val offering: IxdaTix
) : ApiCallback<List<IxdaTixSubscription>> {

    override fun onFailure(call: ApiCall<List<IxdaTixSubscription>>, t: Throwable) {
        Log.e(viewModel.tag, "onFailure() error: ${t.message}")
        viewModel.subscriptionResult.postValue(ApiResult.Failure(null, t))
    }

    override fun onResponse(
        call: ApiCall<List<IxdaTixSubscription>>,
        response: ApiResponse<List<IxdaTixSubscription>>
    ) {
        // Non-success responses post Failure with neither message nor throwable.
        if (response.isSuccessful) {
            // the last subscription to the offered club decides
            val isSubscribed = response.body()
                ?.lastOrNull { offering.id == it.ixdaTixId }
                ?.let { SubscriptionStatus.INACTIVE != it.status } ?: false

            // A missing body, no subscription to this club, or an inactive last one all give
            // false; any other status counts as subscribed.
            viewModel.subscriptionResult.postValue(ApiResult.Success(isSubscribed))
        } else {
            viewModel.subscriptionResult.postValue(ApiResult.Failure(null, null))
        }
    }
}
