/*
 * Drives the splash screen. Construction runs the start-up work in order: one-time preference
 * flags, a worker enqueue, and market and cart refreshes. Background jobs follow for a logged-in
 * user, then a server sync if one was requested. Finally it either navigates (when upgrading) or
 * fires onboardingEvent. Observers read destination, tabIndex and two Void events whose null value
 * only signals that they fired.
 */
package com.soltator.viewModels

import app.jobs.UserSyncJob
import app.tracking.AnalyticsTracker
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.viewmodel.tasks.updateUserInfo
import com.soltator.CoreApplication
import com.soltator.retrofit.SoltatorGoRestInterface
import com.soltator.workers.ConnectedWorker
import com.soltator.workers.LoadBingSupportedLanguageWorker
import app.feed.CartManager
import app.jobs.AuditReportTask
import jobqueue.EventPoster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network2.SessionManager
import settings.NetworkUtils
import app.vintage.ui.CacheReset
import app.vintage.ui.SignalTypeManager
import app.vintage.ui.PrimarySignalTypesCallback
import app.model2.SyncTask
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import java.util.Locale
import java.util.Objects

class SplashViewModel(
    state: SavedStateHandle,
    val mPrefs: SharedPreferences,
    private val jobManager: EventPoster,
    val tracker: AnalyticsTracker,
    val api: SoltatorGoRestInterface,
) : ViewModel() {

    val destination = MutableLiveData<SplashDestination>()
    val tabIndex = MutableLiveData<Int>()

    val onboardingEvent = MutableLiveData<Void?>()
    val signupEvent = MutableLiveData<Void?>()

    init {
        // The flag is set only after tracking, so a first launch made offline is tracked on the
        // first later launch that is online.
        if (NetworkUtils.isConnected() && !mPrefs.getBoolean("GA_SplashScreen", false)) {
            tracker.trackSignup("Main KPIs", "First launch", "First launch", 1)
            mPrefs.edit().putBoolean("GA_SplashScreen", true).apply()
        }

        // Stores the first launch time once; a stored 0 counts as unset.
        if (mPrefs.getLong("notification_cutoff_date", 0) == 0L) {
            mPrefs.edit().putLong(
                "notification_cutoff_date",
                System.currentTimeMillis()
            ).apply()
        }

        // Clear the stored push token once
        if (!mPrefs.getBoolean("fixed_push_token", false)) {
            mPrefs.edit().remove("push_token").apply()
            mPrefs.edit().putBoolean("fixed_push_token", true).apply()
        }

        // REPLACE replaces any earlier work with this unique name, so repeated launches leave a
        // single queued worker.
        ConnectedWorker.enqueueUniqueWork(
            "LoadBingSupportedLanguageWorker",
            Data.EMPTY,
            LoadBingSupportedLanguageWorker::class.java,
            ExistingWorkPolicy.REPLACE
        )

        CacheReset.refreshMarketSettings()
        CartManager.refreshCarts(null)

        // Logged-in user: queue the jobs and load the signal types
        if (CoreApplication.getUserId() > 0L) {
            // Runs only for a positive user id; the jobs are queued in the background, so
            // construction does not wait for them.
            jobManager.addJobInBackground(UserSyncJob())
            val signalTypeManager = SignalTypeManager.getInstance()
            Objects.requireNonNull(signalTypeManager)
            // The manager receives the API response through the callback, and loadSignalTypes is
            // called right after without waiting for that response.
            SessionManager.getInstance().api.getSignalTypes()
                .enqueue(PrimarySignalTypesCallback(signalTypeManager))
            SignalTypeManager.getInstance().loadSignalTypes()
            jobManager.addJobInBackground(AuditReportTask())
        }

        // Clearing the flag right after queuing makes each request trigger one sync.
        if (mPrefs.getBoolean("load_server_data", false)) {
            jobManager.addJobInBackground(SyncTask())
            mPrefs.edit().putBoolean("load_server_data", false).apply()
        }

        if (state.get<Boolean>("SPLASH_UPGRADING") == true) {
            // A missing REMOVE_DATA key counts as false, and so does a missing SPLASH_UPGRADING
            // key.
            navigateFromSplash(state.get<Boolean>("REMOVE_DATA") ?: false)
        } else {
            val locale: Locale = SessionManager.getLocale()
            // Matches the language or the country, ignoring case, so both fr_CA and en_FR select
            // tab 0; otherwise tabIndex stays without a value.
            if ("fr".equals(
                    locale.language,
                    ignoreCase = true
                ) || "fr".equals(locale.country, ignoreCase = true)
            ) {
                // Select the first tab for French users
                tabIndex.setValue(0)
            }

            // Uses setValue, so the view model must be built on the main thread.
            onboardingEvent.value = null
        }
    }

    fun navigateFromSplash(newUpgrade: Boolean) {
        // Any stored start_main_activity value leads to MainActivity. Otherwise an upgrade
        // refreshes user info on the IO dispatcher, and a non-upgrade fires signupEvent.
        if (mPrefs.contains("start_main_activity")) {
            destination.value =
                SplashDestination.MainActivity
        } else {
            if (newUpgrade) {
                viewModelScope.launch(Dispatchers.IO) {
                    updateUserInfo(this@SplashViewModel)
                }
            } else {
                signupEvent.value = null
            }
        }
    }

    /**
     * Refreshes the same caches as start-up, stores registration step 4, then navigates as a
     * non-upgrade.
     */
    fun completeRegistration() {
        CacheReset.refreshMarketSettings()
        CartManager.refreshCarts(null)
        mPrefs.edit().putInt("registration_step", 4).apply()
        navigateFromSplash(false)
    }

    enum class SplashDestination {
        OOTBActivity,
        NewProfileActivity,
        LoginExpiredDialog,
        LoadUserSettings,
        GetStartedWithApp,
        MainActivity,
        Nothing
    }
}
