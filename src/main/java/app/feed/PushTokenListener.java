/*
 * Handles the result of an asynchronous push token request. It saves the token in the app
 * preferences under push_token and then hands it to the session manager. Any exception is logged
 * to analytics instead of propagating, including the one getResult throws for a failed task.
 */
package app.feed;

import android.content.SharedPreferences;

import com.soltator.CoreApplication;

import analytics.Analytics;
import app.network2.SessionManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class PushTokenListener implements OnCompleteListener<String> {
    @Override
    public void onComplete(Task<String> task) {
        try {
            String token = task.getResult();
            // Save in shared preferences
            SharedPreferences sharedPreferences = CoreApplication.instance.getPreferences();

            // apply writes to disk asynchronously; the token is already saved even if the send
            // below throws.
            sharedPreferences.edit().putString("push_token", token).apply();

            SessionManager.sendPushToken(token);
        } catch (Exception exception) {
            Analytics.getInstance().logException(exception);
        }
    }
}
