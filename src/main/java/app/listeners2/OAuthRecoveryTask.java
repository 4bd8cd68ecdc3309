package app.listeners2;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.soltator.activities.SignInRecoveryActivity;
import com.soltator.activities.SplashActivity;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.retrofit.SoltatorGoRestInterface;

import analytics.Analytics;
import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import crash.CrashReporter;
import converters.GsonHolder;
import retrofit2.Response;

import java.util.concurrent.TimeUnit;

public final class OAuthRecoveryTask implements Runnable {
  public final SplashActivity activity;

  public final boolean isPasswordLogin;
  public final String email;

  public OAuthRecoveryTask(SplashActivity activity, boolean isPasswordLogin, String email) {
    this.activity = activity;
    this.isPasswordLogin = isPasswordLogin;
    this.email = email;
  }

  @Override
  public final void run() {
    Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.APP_LOGIN_FIX;
    try {
      // The flag is cleared first, so even a failing attempt below is not repeated on the next
      // start.
      activity.preferences.edit().putBoolean("check_oauth_chaos_registered", false).apply();
      if (isPasswordLogin) {
        SoltatorGoRestInterface restInterface = activity.restInterface;
        Gson gson = GsonHolder.gson;
        // The password grant is sent with an empty password; only the email identifies the
        // account.
        Response response = restInterface.requestOAuthTokenLogin("password", email, "", "YOUR_CLIENT_ID",
            "YOUR_CLIENT_SECRET").execute();
        if (response.isSuccessful()) {
          OAuth oauth = (OAuth) response.body();
          if (activity.restInterface.mergeUser(oauth.getAccessToken(), 0).execute().isSuccessful()) {
            activity.tracker.track(event, "Flow", "Unregistered", "result", "Success", "email", email, "grantType", "password");
          } else {
            activity.tracker.track(event, "Flow", "Unregistered", "result", "Failure", "email", email, "grantType", "password");
          }
          // The fix counts as finished whether the merge succeeded or not; only the token request
          // decides between continuing startup and the failure path.
          activity.oauthFixInProgress = false;
          // Startup waits the configured number of seconds; a flag value of 3 sleeps 3000 ms on
          // this thread.
          Thread.sleep(TimeUnit.SECONDS.toMillis(AppConfigManager.getInstance().getLong(FeatureFlag.oauth_fix_first_update_delay)));
          activity.continueStartup();
        } else {
          activity.oauthLoginAvailable = false;
          activity.handleOauthFailure();
        }
      } else {
        // Accounts without password login go to the recovery screen carrying the email, and the
        // splash screen closes.
        Intent intent = new Intent(activity, SignInRecoveryActivity.class);
        intent.putExtra("recovered_email", email);
        activity.startActivity(intent);
        activity.finish();
      }
    } catch (Exception e) {
      Log.e("SplashActivity", "Exception: " + e);
      CrashReporter.getInstance().recordException(e);
    }
  }
}
