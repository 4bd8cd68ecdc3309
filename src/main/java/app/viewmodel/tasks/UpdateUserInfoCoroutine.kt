/*
 * Suspending refresh of the user for SplashViewModel. It runs LogoutTask.performLogout with the
 * given flags, then fetches the user with Retrofit's blocking execute and saves the profile on
 * success, and finally clears signupEvent on the main thread.
 */
package app.viewmodel.tasks

import app.feed.LogoutTask
import app.network2.SessionManager
import com.soltator.viewModels.SplashViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateUserInfo(viewModel: SplashViewModel) {
    LogoutTask.performLogout(
        viewModel.tracker,
        viewModel.api,
        viewModel.mPrefs,
        false,
        true,
        false,
        true
    )

    viewModel.api.getUser(null).execute().let {
        if (it.isSuccessful) {
            SessionManager.saveUserProfile(it.body())
        } else {
            it.errorBody().toString()
        }
    }

    // The LiveData value setter must run on the main thread, hence the switch.
    withContext(Dispatchers.Main) {
        viewModel.signupEvent.value = null
    }
}
