/*
 * Receives a top list from Retrofit, caches it in TopListStore and posts the outcome to the view
 * model's topList as ApiResult.
 */
package app.viewmodel.tasks

import app.feed.ApiResult
import app.feed.TopListStore
import com.soltator.restmanager.vivinomodels.TopListBackend
import com.soltator.viewModels.TopListDetailsViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TopListCallback(private val viewModel: TopListDetailsViewModel) : Callback<TopListBackend> {
    override fun onFailure(call: Call<TopListBackend>, t: Throwable) {
        viewModel.logTag
        // Transport failures pass both the message and the throwable along.
        viewModel.topList.postValue(ApiResult.Failure(t.message, t))
    }
    override fun onResponse(call: Call<TopListBackend>, response: Response<TopListBackend>) {
        val body = response.body()
        // A non-2xx status and an empty body are handled the same way, as a Failure with no
        // detail.
        if (!response.isSuccessful || body == null) {
            viewModel.topList.postValue(ApiResult.Failure(null, null))
        } else {
            // The list is cached before Success is posted.
            TopListStore.saveTopList(body)
            viewModel.topList.postValue(ApiResult.Success(body))
        }
    }
}
