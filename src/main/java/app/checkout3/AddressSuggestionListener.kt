/*
 * Forwards AddressFinder results into addressSuggestions: an error reason becomes a Failure with
 * no throwable, and an address list, possibly null, becomes a Success.
 */
package app.checkout3

import app.feed.ApiResult
import app.feed.AddressFinder
import com.soltator.jsonModels.AddressWSPayload

class AddressSuggestionListener(private val viewModel: AddressFinderViewModel) : AddressFinder.Listener {
    override fun onError(reason: String?) {
        viewModel.addressSuggestions.postValue(ApiResult.Failure(reason, null))
    }

    override fun onAddresses(addresses: List<AddressWSPayload>?) {
        viewModel.addressSuggestions.postValue(ApiResult.Success(addresses))
    }
}
