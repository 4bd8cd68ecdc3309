/*
 * Retrofit callback for a content report submission. It always hides the progress bar first. On
 * success it opens the report-submitted screen and closes the report-type screen. Otherwise it
 * shows a snackbar with the server's error message, or a generic message when none can be parsed.
 */
package app.market.handlers;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import android.content.Intent;
import android.view.View;

import com.soltator.jsonModels.ErrorResponse;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.ReportSubmittedActivityWithBottomSheetBehaviour;
import com.soltator.elbevik.activities.UGCReportTypeWithBottomSheetBehaviour;

import app.feed.MessageHelper;
import parsing.ErrorParser;

public class UgcReportCallback implements Callback<Void>
{
    public final UGCReportTypeWithBottomSheetBehaviour activity;

    public UgcReportCallback(UGCReportTypeWithBottomSheetBehaviour activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<Void> apiCall, Throwable throwable)
    {
        // A network or conversion failure lands here rather than in onResponse, so the spinner is
        // cleared and a try-again message is shown.
        this.activity.progressBar.setVisibility(View.GONE);

        MessageHelper.showSnackbarText(
                this.activity,
                this.activity.getString(R.string.something_went_wrong_please_try_again_later)
        );
    }

    @Override
    public void onResponse(Call<Void> apiCall, Response<Void> response)
    {
        // Hidden on every HTTP response, whether it succeeded or not.
        activity.progressBar.setVisibility(View.GONE);

        if (response.isSuccessful())
        {
            activity.startActivity(
                    new Intent(activity, ReportSubmittedActivityWithBottomSheetBehaviour.class)
            );

            // The report-type screen closes after the confirmation screen starts, so going back
            // does not return to it.
            activity.supportFinishAfterTransition();
        }
        else
        {
            ErrorResponse errorResponse = ErrorParser.parseError(response);

            // Falls back to the generic oops message when the body cannot be parsed or carries no
            // error object.
            if (errorResponse != null && errorResponse.getError() != null)
            {
                MessageHelper.showSnackbarText(activity, errorResponse.getError().getMessage());
            }
            else
            {
                MessageHelper.showSnackbarText(activity, activity.getString(R.string.oops_error));
            }
        }
    }
}
