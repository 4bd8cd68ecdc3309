package app.market.handlers;

import com.soltator.jsonModels.ErrorResponse;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;

import app.feed.MessageHelper;
import parsing.ErrorParser;

/**
 * Closes the screen when the request succeeds, otherwise shows an error message.
 */
public class ReviewActionCallback implements k10.d_2<Void> {

    public final IxdaTixManagementActivity activity;

    public ReviewActionCallback(final IxdaTixManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void h(final k10.b_2<Void> call,
                  final k10.x_2<Void> response) {
        activity.progressBar.hide();
        // Only success closes the screen; errors keep it open with a message.
        if (response.a()) {
            activity.supportFinishAfterTransition();
        } else {
            //Parse the error body for a message to show
            final ErrorResponse errorResponse = ErrorParser.parseError(response);
            String message = activity.getString(R.string.oops_error);
            // Falls back to the generic error text when the body has no parsable error.
            if (errorResponse != null && errorResponse.getError() != null) {
                message = errorResponse.getError().getMessage();
            }

            MessageHelper.showSnackbarText(activity, message);
        }
    }

    @Override
    public void c(final k10.b_2<Void> call, final Throwable t) {
        activity.progressBar.hide();
        // Network failures always show a fixed retry message, not the server text.
        MessageHelper.showSnackbar(activity, R.string.something_went_wrong_please_try_again_later);
    }
}
