package app.checkout3

import app.feed.ApiResult
import com.google.gson.Gson
import com.soltator.jsonModels.address.ValidateFieldErrorResponse

// coroutine (in theory)
fun AddressViewModel.validateAddress(isShipping: Boolean, addressId: String, queryMap: Map<String, String>) {
    // Runs the call synchronously with execute(), so it must be called off the main thread;
    // results go out through postValue for that reason.
    try {
        val addressType = if (isShipping) "shipping" else "billing"
        val response = api.validateAddress(addressId, addressType, HashMap(queryMap)).execute()
        if (!response.isSuccessful) {
            // type FieldError
            val fieldError = Gson().fromJson(
                response.errorBody()?.string(),
                ValidateFieldErrorResponse::class.java
            )?.error
            // A failed response with no parseable body, or an empty error list, posts a ServerError,
            // so observers always see an update.
            val errors = fieldError?.errors
            if (errors != null && errors.isNotEmpty()) {
                errors.toString()
                fieldErrors.postValue(ApiResult.Success(errors))
            } else {
                fieldErrors.postValue(ApiResult.ServerError(response.code(), null))
            }
        } else {
            // Success with null means the address passed validation with no field errors.
            fieldErrors.postValue(ApiResult.Success(null))
        }
    } catch (t: Throwable) {
        // Any exception, including a malformed error body, becomes a Failure carrying its message.
        fieldErrors.postValue(ApiResult.Failure(t.message, t))
    }
}
