/*
 * Holds three LiveData streams that the address helpers post into: prefill fields fetched by id,
 * whether an address is a supported shipping location, and autocomplete suggestions, each wrapped
 * in ApiResult.
 */
package app.checkout3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.feed.ApiResult
import com.soltator.jsonModels.AddressWSPayload

class AddressFinderViewModel : ViewModel() {

    enum class CountrySupport{
        COUNTRY_NOT_SUPPORTED,
        COUNTRY_SUPPORTED
    }

    val tag: String = AddressFinderViewModel::class.java.simpleName
    val addressPrefill: MutableLiveData<ApiResult<Map<String, String>?>> = MutableLiveData<ApiResult<Map<String, String>?>>()
    /**
     * validateShippingLocation posts the String half of the pair as null in every case.
     */
    val countrySupport: MutableLiveData<ApiResult<Pair<CountrySupport,String?>>> = MutableLiveData<ApiResult<Pair<CountrySupport, String?>>>()
    val addressSuggestions: MutableLiveData<ApiResult<List<AddressWSPayload>?>> = MutableLiveData<ApiResult<List<AddressWSPayload>?>>()
}
