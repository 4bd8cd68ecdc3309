package app.feed;

import android.content.SharedPreferences;

import com.soltator.CoreApplication;

import app.analytics.Analytics;
import app.network2.SessionManager;
import app.tasks.CompletionListener;
import app.tasks.ResultTask;

public class PushTokenListener implements CompletionListener<String> {
    @Override
    public void onComplete(ResultTask<String> task) {
        // Any failure, including a failed task result, is logged and nothing else happens. No
        // retry is made.
        try {
            String token = task.getResult();
            // Save in shared preferences
            SharedPreferences sharedPreferences = CoreApplication.instance.getPreferences();

            // apply() writes the token in the background, so the send below does not wait for it.
            sharedPreferences.edit().putString("push_token", token).apply();

            SessionManager.sendPushToken2(token);
        } catch (Exception exception) {
            Analytics.getInstance().logException(exception);
        }
    }
}
