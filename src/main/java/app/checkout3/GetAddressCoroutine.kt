/*
 * Requests prefill field values for an address id and country asynchronously and posts the outcome
 * to addressPrefill. An exception while building or enqueuing the call, a network failure or a
 * non-2xx response each becomes Failure.
 */
package app.checkout3

import app.feed.ApiResult
import app.network2.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun getAddressCoroutine(id: String?, countryCode: String?, viewModel: AddressFinderViewModel) {
    try {
        SessionManager.getInstance().getApi().getAddressFormatAutocompletePrefill(id, countryCode).enqueue(
            AddressPrefillCallback(viewModel)
        )
    } catch ( e : Throwable ) {
        viewModel.addressPrefill.postValue(ApiResult.Failure(e.localizedMessage, e))
    }
}
private class AddressPrefillCallback(private val viewModel: AddressFinderViewModel) : Callback<Map<String, String>> {
    override fun onFailure(
        call: Call<Map<String, String>>,
        t: Throwable
    ) {
        viewModel.addressPrefill.postValue(ApiResult.Failure(t.localizedMessage, t))
    }

    override fun onResponse(
        call: Call<Map<String, String>>,
        response: Response<Map<String, String>>
    ) {
        if (response.isSuccessful) {
            // A 2xx response can still have a null body, which is posted as Success(null).
            viewModel.addressPrefill.postValue(ApiResult.Success(response.body()))
        } else {
            // The message is the HTTP status message from the raw response, not the error body.
            viewModel.addressPrefill.postValue(ApiResult.Failure(response.raw().message(), null))
        }
    }
}
