/*
 * Runs the callback at once when UserRepository reports an external email. Otherwise it starts
 * RegisterActivity by class name and never calls the callback, so the pending action is dropped.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;

import app.repository.UserRepository;

public class LoginGate {

    public static void requireLogin(Context context, LoginCallback callback) {
        if (UserRepository.hasExternalEmail()) {
            callback.onSuccess();
        } else {
            Intent i = new Intent();
            i.setClassName(context, "com.soltator.activities.RegisterActivity");
            context.startActivity(i);
        }
    }

    public interface LoginCallback {

        void onSuccess();
    }
}
