package app.viewmodel.tasks

import android.util.Log
import app.launch.StoriesState
import com.soltator.jsonModels.Story
import com.soltator.viewModels.StoriesViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StoriesCallback(val viewModel: StoriesViewModel) : Callback<List<Story>?> {

    override fun onResponse(call: Call<List<Story>?>, response: Response<List<Story>?>) {
        // A successful reply with a null body posts nothing, so observers keep their previous
        // state.
        if (response.isSuccessful) {
            Log.i(viewModel.logTag, response.body().toString())
            response.body()?.let { storyList ->
                viewModel.stories.postValue(StoriesState.Success(storyList))
            }
        } else {
            Log.i(viewModel.logTag, response.raw().message())
            // HTTP errors carry the status message and no throwable. Network failures below carry
            // the throwable and no message.
            viewModel.stories.postValue(StoriesState.Failure(response.raw().message(), null))
        }
    }

    override fun onFailure(call: Call<List<Story>?>, t: Throwable) {
        Log.e(viewModel.logTag, "onFailure(): ${t.message}")
        viewModel.stories.postValue(StoriesState.Failure(null, t))
    }

}
