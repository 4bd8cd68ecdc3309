/*
 * Holds a shared list of address field errors in LiveData, with no API access.
 */
package app.checkout3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltator.jsonModels.address.FieldError

class FieldErrorsViewModel: ViewModel() {

    val tag = FieldErrorsViewModel::class.java.simpleName

    val fieldErrors =  MutableLiveData<List<FieldError>>()
}
