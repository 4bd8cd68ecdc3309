/*
 * Holds the results of two lookups: one club by id, and whether the user is subscribed. The
 * getWineClubs and getIxdaTixUserSubscriptions extensions post these results.
 */
package app.checkout3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.feed.ApiResult
import app.network2.SessionManager
import com.soltator.jsonModels.IxdaTix
import com.soltator.retrofit.SoltatorGoRestInterface

class IxdaTixIntermediateViewModel : ViewModel() {

    val tag = IxdaTixIntermediateViewModel::class.java.simpleName

    /**
     * Taken from the SessionManager singleton when the view model is created.
     */
    val api: SoltatorGoRestInterface = SessionManager.getInstance().api

    // wine club with the requested id
    val clubResult =  MutableLiveData<ApiResult<IxdaTix>>()

    // true - if already subscribed
    val subscriptionResult = MutableLiveData<ApiResult<Boolean>>()
}
