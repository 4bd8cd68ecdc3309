/*
 * Ends the club chain started by IxdaTixCallback: a successful reply's body, which may be null, is
 * posted to subscriptionInfo, and HTTP errors or network failures are ignored.
 */
package app.viewmodel.tasks

import com.soltator.jsonModels.IxdaTixSubscriptionInfo
import com.soltator.viewModels.ProfileViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IxdaTixSubscriptionCallback2(val viewModel: ProfileViewModel) : Callback<IxdaTixSubscriptionInfo> {

    override fun onResponse(
        call: Call<IxdaTixSubscriptionInfo>,
        response: Response<IxdaTixSubscriptionInfo>
    ) {
        if (response.isSuccessful)
            viewModel.subscriptionInfo.postValue(response.body())
    }

    override fun onFailure(call: Call<IxdaTixSubscriptionInfo>, t: Throwable) {}

}
