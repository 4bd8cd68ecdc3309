/*
 * Turns the stories reply into a DataResult posted to StoriesViewModel.stories: Success with the
 * list on a successful reply, Failure with the HTTP message on an error status, and Failure with
 * the throwable on a network failure.
 */
package app.viewmodel.tasks

import android.util.Log
import com.soltator.jsonModels.StoryBackend
import com.soltator.viewModels.StoriesViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import results.DataResult

class StoriesCallback(val viewModel: StoriesViewModel) : Callback<List<StoryBackend>?> {

    override fun onResponse(call: Call<List<StoryBackend>?>, response: Response<List<StoryBackend>?>) {
        if (response.isSuccessful) {
            Log.i(viewModel.logTag, response.body().toString())
            // A successful reply with a null body posts nothing, so observers keep their previous
            // value.
            response.body()?.let { storyList ->
                viewModel.stories.postValue(DataResult.Success(storyList))
            }
        } else {
            Log.i(viewModel.logTag, response.raw().message())
            viewModel.stories.postValue(DataResult.Failure(response.raw().message(), null))
        }
    }

    override fun onFailure(call: Call<List<StoryBackend>?>, t: Throwable) {
        Log.e(viewModel.logTag, "onFailure(): ${t.message}")
        viewModel.stories.postValue(DataResult.Failure(null, t))
    }

}
