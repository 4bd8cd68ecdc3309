/*
 * Handles the result of a Retrofit OAuth token request for AboutViewModel. A successful response
 * hands its body to OnSuccessSuspend on the view model's IO scope. An unsuccessful one is parsed
 * by ErrorParser, and a Failure carrying its message is posted to state. A transport failure is
 * logged and posts a Failure with no message.
 */
package app.viewmodel.tasks

import android.util.Log
import com.soltator.restmanager.jsonModels.OAuth
import com.soltator.viewModels.AboutViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import parsing.ErrorParser
import kotlinx.coroutines.Dispatchers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OAuthCallback(private val viewModel: AboutViewModel) : Callback<OAuth> {
    override fun onResponse(call: Call<OAuth>, response: Response<OAuth>) {
        viewModel.logTag
        if (response.isSuccessful) {
            viewModel.logTag
            response.body()?.accessToken
            // OnSuccessSuspend.run makes a blocking execute() call, so it is launched on
            // Dispatchers.IO rather than on the callback thread.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                OnSuccessSuspend(response.body(), viewModel).run()
            }
        } else {
            val errorResponse = ErrorParser.parse(response)
            // A Failure is posted only when the parsed error has a non-empty message; with a null
            // or empty message, state is left unchanged.
            errorResponse?.error?.message?.takeIf { it.isNotEmpty() }?.let { msg ->
                viewModel.state.postValue(UiState.Failure(msg, null))
            }
        }
    }
    override fun onFailure(call: Call<OAuth>, t: Throwable) {
        Log.e(viewModel.logTag, "Skipping!! request user token failed. ${t.localizedMessage}")
        viewModel.state.postValue(UiState.Failure(null, null))
    }

}
