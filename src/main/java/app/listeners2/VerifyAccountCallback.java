/*
 * After the verify-account request, a successful response starts a fetch of the current user; a
 * user with a positive id is saved to the session, the main screen opens and this activity
 * finishes. A network failure or unsuccessful response at either step, or a user id of 0 or less,
 * shows the login error instead.
 */
package app.listeners2;

import app.feed.ProfileUtils;
import app.network2.SessionManager;
import com.soltator.activities.VerifyAccountActivity;
import com.soltator.restmanager.vivinomodels.UserBackend;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyAccountCallback implements Callback<Void> {
    public final VerifyAccountActivity activity;

    public VerifyAccountCallback(VerifyAccountActivity verifyAccountActivity) {
        this.activity = verifyAccountActivity;
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        activity.showLoginError();
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.isSuccessful()) {
            // getUser is called with null; this second request starts only after verification
            // succeeds, so the two calls never overlap.
            activity.apiService.getUser(null).enqueue(new Callback<UserBackend>() {
                @Override
                public void onFailure(Call<UserBackend> call, Throwable t) {
                    activity.showLoginError();
                }

                @Override
                public void onResponse(Call<UserBackend> call, Response<UserBackend> response) {
                    if (response.isSuccessful()) {
                        UserBackend userBackend = response.body();
                        // An id of 0 or below is treated as no valid user, and nothing is saved.
                        if (userBackend.getId() <= 0) {
                            VerifyAccountCallback.this.activity.showLoginError();
                            return;
                        }
                        SessionManager.saveUser(userBackend);
                        ProfileUtils.openMainActivity(activity, true, true, false);
                        // The verify screen finishes only after the main screen has been started.
                        VerifyAccountCallback.this.activity.finish();
                        return;
                    }
                    new Throwable("getUser not successful");
                    VerifyAccountCallback.this.activity.showLoginError();
                }
            });
        } else {
            activity.showLoginError();
        }
    }

}
