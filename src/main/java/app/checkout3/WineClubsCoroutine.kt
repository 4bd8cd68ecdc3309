/*
 * Fetches the clubs for the session's state code synchronously and posts the one whose id matches
 * clubId. Because execute blocks, it must run off the main thread.
 */
package app.checkout3

import android.util.Log
import app.checkout2.IxdaTixHelper
import app.feed.ApiResult
import app.network2.SessionManager

// get all clubs in state and get one with given id
fun IxdaTixIntermediateViewModel.getWineClubs(clubId: Long) {
    try {
        val response = api.getWineClubs(SessionManager.getStateCode(), IxdaTixHelper.acquisitionSource)
            .execute()
        val wineClubs = response.body()
        if (response.isSuccessful && wineClubs != null) {
            wineClubs.forEach { club ->
                if (clubId == club.id) {
                    clubResult.postValue(ApiResult.Success(club))
                    // Returning here skips the failure post below, so only the first matching club
                    // is posted.
                    return
                }
            }
        }
        // Reached when the request fails, the body is null, or no club id matches.
        clubResult.postValue(ApiResult.Failure(null, null))
    } catch (t: Throwable) {
        Log.e(tag, "onFailure() error: ${t.message}")
        clubResult.postValue(ApiResult.Failure(null, t))
    }
}
