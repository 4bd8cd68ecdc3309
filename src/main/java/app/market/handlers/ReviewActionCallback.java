/*
 * Retrofit callback for a bodiless request from the management screen: each outcome first hides
 * the progress bar. A 2xx response closes the screen, an error response shows a message and a
 * transport failure shows a fixed try-again message.
 */
package app.market.handlers;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;

import app.feed.MessageHelper;
import parsing.ErrorParser;

/**
 * Closes the screen when the request succeeds, otherwise shows an error message.
 */
public class ReviewActionCallback implements Callback<Void> {

    public final IxdaTixManagementActivity activity;

    public ReviewActionCallback(final IxdaTixManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final Call<Void> call,
                  final Response<Void> response) {
        activity.progressBar.hide();
        if (response.isSuccessful()) {
            activity.supportFinishAfterTransition();
        } else {
            //Parse the error body for a message to show
            final ErrorResponse errorResponse = ErrorParser.parseError(response);
            // oops_error stays the text when parseError returns null or the body has no error
            // object; otherwise the server's message is shown.
            String message = activity.getString(R.string.oops_error);
            if (errorResponse != null && errorResponse.getError() != null) {
                message = errorResponse.getError().getMessage();
            }

            MessageHelper.showSnackbarText(activity, message);
        }
    }

    @Override
    public void onFailure(final Call<Void> call, final Throwable t) {
        // onFailure means no HTTP response arrived, for example after a network error, so there is
        // no body to parse.
        activity.progressBar.hide();
        MessageHelper.showSnackbar(activity, R.string.something_went_wrong_please_try_again_later);
    }
}
