/*
 * Completes a login with a newly obtained OAuth token. It makes the token active, fetches the user
 * with a blocking call, and only when a user comes back does it log out the previous session and
 * store the new token and profile. Otherwise the earlier token is put back. run() blocks, so it
 * must be called off the main thread, and it reports through viewModel.state as Empty or Failure.
 */
package app.viewmodel.tasks

import android.util.Log
import app.feed.LogoutTask
import app.network2.SessionManager
import com.soltator.CoreApplication
import com.soltator.restmanager.jsonModels.OAuth
import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.viewModels.AboutViewModel

class OnSuccessSuspend(
    private val auth: OAuth?,
    private val viewModel: AboutViewModel
) {
    fun run() {
        // Snapshot of the active token. It is restored before logout and if fetching the user
        // throws or returns no user.
        val currentLogin = OAuth(
            SessionManager.currentOAuth.accessToken,
            SessionManager.currentOAuth.refreshToken,
            SessionManager.currentOAuth.expiresAt
        )
        // The new token is saved before getUser so that it is the active session token while the
        // user is fetched.
        SessionManager.saveOAuthToken(auth)
        try {
            var user: UserBackend? = null
            viewModel.api.getUser(null).execute()?.also { response ->
                user = response.body()
            }
            // user stays null when the body is empty or execute() returns null; the previous token
            // is then reinstated and a Failure is posted.
            if (user == null) {
                SessionManager.saveOAuthToken(currentLogin)
                viewModel.state.postValue(UiState.Failure(null, null))
                return
            }
            // Restoring the previous token before LogoutTask makes the logout act on the old
            // session; the new token is saved again right after.
            SessionManager.saveOAuthToken(currentLogin)
            LogoutTask(viewModel.api, viewModel.sharedPreferences, null, false, false).runInBackground()
            SessionManager.saveOAuthToken(auth)
            SessionManager.saveUserProfile(user)
            // profile_modified stores whatever isExternalUser reports once the new profile has
            // been saved.
            CoreApplication.instance.getPreferences().edit().putBoolean(
                "profile_modified",
                SessionManager.isExternalUser()
            ).apply()
            viewModel.state.postValue(UiState.Empty)
        } catch (e: Exception) {
            // Any exception from the request or the steps after it restores the previous token and
            // posts a Failure.
            Log.e(viewModel.logTag, "Exception:when executes 'soltatorGoRestInterface.getUser(null)' ${e.message}")
            SessionManager.saveOAuthToken(currentLogin)
            viewModel.state.postValue(UiState.Failure(null, null))
        }
    }
}
