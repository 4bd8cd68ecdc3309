/*
 * Runs the sign-in recovery merge as a blocking job that merges the user for the given access
 * token. On success, it tracks the event, syncs the user, waits a configured delay, clears the
 * start_main_activity preference and restarts through the splash screen. Failures are tracked and
 * reported with a message. Because the job uses execute() and Thread.sleep, the task has to run
 * off the main thread; only the UI updates are posted back through runOnUiThread.
 */
package app.listeners2;

import android.util.Log;

import retrofit2.Response;
import android.content.Intent;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.activities.SignInRecoveryActivity;
import com.soltator.activities.SplashActivity;
import com.soltator.jsonModels.ErrorResponse;

import java.util.concurrent.TimeUnit;

import analytics.Analytics;
import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import app.jobs.UserSyncJob;
import app.network2.SessionManager;
import parsing.ErrorParser;
import soltator.web.app.R;

public class SignInRecoveryTask implements Runnable {
    public final SignInRecoveryActivity activity;
    public final String accessToken;

    public SignInRecoveryTask(SignInRecoveryActivity activity, String accessToken) {
        this.activity = activity;
        this.accessToken = accessToken;
    }

    @Override
    public void run() {
        Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.APP_LOGIN_FIX;
        try {
            String token = accessToken;
            // execute() performs the request synchronously on this thread; a transport error
            // throws and lands in the catch below.
            Response response = SessionManager.getInstance().getApi().mergeUser(token, 0).execute();

            if (response.isSuccessful()) {
                // Track event
                activity.analyticsTracker.trackEvent(event,
                        "Flow",
                        "Registered",
                        "result",
                        "Success"
                );
                // The user sync runs inline on this thread, before the restart.
                new UserSyncJob().onRun();

                // The flag is read in seconds, so a value of 3 sleeps 3000 ms before the
                // preference is cleared.
                long firstUpdateDelay = AppConfigManager.getInstance().getLong(FeatureFlag.oauth_fix_first_update_delay);
                Thread.sleep(TimeUnit.SECONDS.toMillis(firstUpdateDelay));
                // The stored start_main_activity key is removed before the splash screen is
                // launched with SPLASH_UPGRADING set.
                CoreApplication.instance
                        .getPreferences().edit().remove("start_main_activity").apply();
                Intent i = new Intent(activity, SplashActivity.class);
                i.putExtra("SPLASH_UPGRADING", true);
                activity.startActivity(i);
                activity.finish();
                // Returning here skips the generic error message at the end.
                return;
            } else {
                // Track event
                activity.analyticsTracker.trackEvent(event,
                        "Flow",
                        "Registered",
                        "result",
                        "Failure"
                );
                // With an error body, the parsed server message is shown, or the oops string when
                // parsing yields nothing, and the return then skips the generic error. Without an
                // error body, control falls through to the generic error.
                if (response.errorBody() != null) {
                    // Parsing runs on this worker thread; the UI runnable only reads the finished
                    // result.
                    final ErrorResponse errorResponse = ErrorParser.parseError(response);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String message = errorResponse != null && errorResponse.getError() != null ? errorResponse.getError().getMessage() : activity.getString(R.string.oops_error);
                            activity.progressView.setVisibility(View.GONE);
                            CoreApplication.showMessage(message);
                        }
                    });
                    return;
                }
            }
        } catch (Throwable e) {
            // Any Throwable lands here, including an interrupted sleep or a failing sync, so a
            // failure after the Success event has been tracked records a Failure event as well.
            Log.e("SignInRecoveryActivity", "IOException: ", e);

            activity.analyticsTracker.trackEvent(event,
                    "Flow",
                    "Registered",
                    "result",
                    "Failure"
            );
        }

        // Reached after a thrown exception or an unsuccessful response without an error body; it
        // hides the progress view and shows the generic error string.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String message = activity.getString(R.string.error);
                activity.progressView.setVisibility(View.GONE);
                CoreApplication.showMessage(message);
            }
        });
    }
}
