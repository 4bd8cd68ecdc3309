/*
 * Holds the shared state for address screens: an API handle and two LiveData holders. One receives
 * the address format and the other receives field errors, which the validateAddress extension
 * fills.
 */
package app.checkout3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.feed.ApiResult
import com.soltator.jsonModels.address.AddressFormat
import com.soltator.jsonModels.address.FieldError
import com.soltator.retrofit.SoltatorGoRestInterface

// modes
// - get address format                                 -> addressFormat
// - get field errors from address validation           -> fieldErrors
abstract class AddressViewModel(): ViewModel() {

    val tag = AddressViewModel::class.java.simpleName

    /**
     * Only the secondary constructor assigns this; if it is read without being set after the
     * no-argument constructor, it throws UninitializedPropertyAccessException.
     */
    lateinit var api: SoltatorGoRestInterface

    /**
     * Success(null) means validation passed; Success with a list carries the rejected fields.
     */
    val fieldErrors = MutableLiveData<ApiResult<List<FieldError>?>>()
    val addressFormat = MutableLiveData<ApiResult<AddressFormat>>()

    constructor(api: SoltatorGoRestInterface) : this() {
        this.api = api
    }
}
