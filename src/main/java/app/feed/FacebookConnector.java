/*
 * Sends a Facebook user id and auth token to the REST service's social-network connect endpoint
 * without blocking the caller. A non-success HTTP response is logged and shown to the user as a
 * short toast with the parsed server message. A transport failure is only logged.
 */
package app.feed;

import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.retrofit.SoltatorGoRestInterface;

import parsing.ErrorParser;
import soltator.web.app.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacebookConnector {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /** Ask the API to connect to the facebook user. */
    public void connectFacebook(final Resources resources,
                                SoltatorGoRestInterface soltatorApiService,
                                String id,
                                String authToken){
        // enqueue runs the request asynchronously and reports the outcome to the anonymous
        // callback. A successful response needs no further handling.
        soltatorApiService.connectToSocialNetwork(SocialNetwork.facebook, id, authToken).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                int value = DEFAULT_VALUE;
                response.isSuccessful();

                if (!response.isSuccessful()) {
                    String message = "message: " + response.raw().message();
                    Log.w("s0", message);
                    ErrorResponse errorBody = ErrorParser.parseError(response);
                    // Uses the generic oops_error string when the body can't be parsed or carries
                    // no error object, so a missing error body still produces a message.
                    String errorMessage = (errorBody != null && (errorBody.getError() != null)) ? errorBody.getError().getMessage() : resources.getString(R.string.oops_error);
                    Toast.makeText(CoreApplication.instance, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                int value = DEFAULT_VALUE;
                Log.e("s0", "connectToSocialNetwork failure");
            }
        });
    }
}
