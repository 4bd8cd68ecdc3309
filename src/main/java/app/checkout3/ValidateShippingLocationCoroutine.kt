/*
 * Fetches the valid shipping locations for a country and decides whether a geocoded Address falls
 * within them, posting the verdict to countrySupport. The callback scans each country map for the
 * address's lowercased country code, and on a match checks the address's admin area against the
 * state list. The first matching entry that passes posts COUNTRY_SUPPORTED and returns; if none
 * passes, COUNTRY_NOT_SUPPORTED is posted. An unsuccessful response or a null body becomes
 * ServerError.
 */
package app.checkout3

import android.location.Address
import android.util.Log
import app.feed.ApiResult
import app.network2.SessionManager
import com.soltator.jsonModels.address.FieldListEntry
import com.soltator.jsonModels.address.ValidShippingLocations
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale
import android.text.TextUtils
import parsing.ErrorParser

fun validateShippingLocation(id: Long, countryCode: String?, viewModel: AddressFinderViewModel, address: Address) {
    try {
        SessionManager.getInstance().getApi().getValidShippingLocations(id, countryCode).enqueue(ValidShippingLocationsCallback(viewModel,address))
    } catch (t: Throwable) {
        Log.e(viewModel.tag, "\ud83d\ude33\ufe0f Skipping! validateShippingLocation() due to Exception ${t.localizedMessage}")
        // Unlike onFailure, this Failure carries no throwable.
        viewModel.countrySupport.postValue(ApiResult.Failure(t.localizedMessage, null))
    }
}

private class ValidShippingLocationsCallback(private val viewModel: AddressFinderViewModel, private val address: Address) : Callback<ValidShippingLocations?> {
    override fun onFailure(call: Call<ValidShippingLocations?>, t: Throwable) {
        Log.e(viewModel.tag ,"\u203c\ufe0f Failed validating shipping location ${t.localizedMessage}")
        viewModel.countrySupport.postValue(ApiResult.Failure(t.localizedMessage, t))
    }

    override fun onResponse(call: Call<ValidShippingLocations?>, response: Response<ValidShippingLocations?>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            body.country?.entries?.forEach {  entry ->
                if (entry?.containsKey(address.countryCode.lowercase(Locale.getDefault())) == true) {
                    var supported = false

                    // Try to validate the state as well
                    val stateCodes: FieldListEntry = body.state
                    val state = address.adminArea
                    // Example: an adminArea of "Bavaria" passes if any state map holds a value
                    // equal to "bavaria" when case is ignored; state matching uses values, not
                    // keys.
                    if (!state.isNullOrEmpty() && stateCodes.entries?.isEmpty() != true) {
                        // The address' state has to be one of the country's states
                        states@ for (map in stateCodes.entries.orEmpty()) {
                            for (value in map.entries) {
                                // Empty state values are skipped, so they can never match.
                                if (!TextUtils.isEmpty(value.value) && state.equals(value.value, ignoreCase = true)) {
                                    supported = true
                                    // Breaking the labelled outer loop stops at the first matching
                                    // state.
                                    break@states
                                }
                            }
                        }
                    } else {
                        // The address has an empty state or the country lists no states
                        supported = true
                    }
                    if (supported) {
                        viewModel.countrySupport.postValue(ApiResult.Success(Pair(AddressFinderViewModel.CountrySupport.COUNTRY_SUPPORTED, null)))
                        return
                    }
                }
            }
            // Reached when no country key matched, or when every matching entry failed the state
            // check.
            viewModel.countrySupport.postValue(ApiResult.Success(Pair(AddressFinderViewModel.CountrySupport.COUNTRY_NOT_SUPPORTED, null)))
        } else {
            val e = ErrorParser.parse(response)
            // The status code comes from the raw response; the message is null when the parser
            // finds no error.
            viewModel.countrySupport.postValue(ApiResult.ServerError(response.raw().code(), e?.error?.message))
        }
    }
}
