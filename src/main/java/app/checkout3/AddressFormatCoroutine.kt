/*
 * Loads the address format for a country and posts it, with the user's prefill attached, to
 * viewModel.addressFormat. Both calls use blocking execute(), so this has to run off the main
 * thread; postValue allows posting from any thread.
 */
package app.checkout3

import app.feed.ApiResult

fun addressFormatCoroutine(viewModel: AddressViewModel, countryCode: String?) {
        // A failed or throwing prefill request gives null rather than aborting, so the format is
        // still delivered, just without prefill.
        val prefill = try {  viewModel.api.getUserPrefill(countryCode).execute().body()} catch (t : Throwable) { null }
        try {
            viewModel.api.getAddressFormat(countryCode).execute().let { response ->
                val addressFormat = response.body()
                if (response.isSuccessful && addressFormat != null) {
                    addressFormat.prefill = prefill
                    viewModel.addressFormat.postValue(ApiResult.Success(addressFormat))
                } else {
                    // The error body can only be read once
                    val errBody = response.errorBody()?.string()
                    viewModel.addressFormat.postValue(ApiResult.Failure(errBody, null))
                }
            }
        } catch (t: Throwable) {
            // Only the exception message is passed on.
            viewModel.addressFormat.postValue(ApiResult.Failure(t.message, null))
        }
}
