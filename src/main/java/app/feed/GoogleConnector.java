package app.feed;

import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.SocialNetwork;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import parsing.ErrorParser;
import app.network2.SessionManager;

import soltator.web.app.R;

/**
 * Links the signed-in account to Google by sending an id token and account id to the backend's
 * social-network connect endpoint asynchronously. Success sets the "google_connect_done"
 * preference, and an HTTP error shows the server's error message or a generic one. The optional
 * callback runs once in every outcome.
 */
public class GoogleConnector {

    public static final int unsetValue = 0;

    /** Told when the connect request has finished, whatever its outcome. */
    public interface ConnectCallback {
        void onComplete();
    }

    /**
     * callback may be null.
     */
    public void connectGoogle(final String idToken, final String accountId, final ConnectCallback callback) {

        SessionManager.getInstance()
                .getApi()
                .connectToSocialNetwork(SocialNetwork.google, idToken, accountId)
                .enqueue(new Callback<Void>() {

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // A transport failure is only logged; no message is shown to the user, but
                        // the callback still runs.
                        Log.e("x0", "connectToSocialNetwork failure");
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        response.isSuccessful();

                        if (response.isSuccessful()) {
                            CoreApplication.instance.getPreferences().edit().putBoolean("google_connect_done", true).apply();
                        } else {
                            Log.w("x0", "message: " + response.raw().message());
                            ErrorResponse error = ErrorParser.parseError(response);
                            // Falls back to the generic oops string when the error body cannot be
                            // parsed or carries no error object.
                            String errorMsg = error != null && error.getError() != null
                                    ? error.getError().getMessage()
                                    : CoreApplication.instance.getString(R.string.oops_error);
                            CoreApplication.showMessage(errorMsg);
                        }
                        // Runs after the preference write or the message, so the callback sees the
                        // updated preference.
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }
}
