/*
 * Queues the subscriptions request asynchronously; the callback posts the result.
 */
package app.checkout3

import app.feed.ApiResult
import com.soltator.jsonModels.IxdaTix

// coroutine (in theory)
fun IxdaTixIntermediateViewModel.getIxdaTixUserSubscriptions(offering: IxdaTix) {
    try {
        api.getIxdaTixUserSubscriptions().enqueue(
            IxdaTixSubscriptionCallback(this, offering)
        )
    } catch (t: Throwable) {
        // Catches only errors thrown while building or queuing the call; response outcomes go
        // through the callback.
        subscriptionResult.postValue(ApiResult.Failure(null, t))
    }
}
