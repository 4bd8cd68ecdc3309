/*
 * Checks the word typed into the confirmation field. On a match it records an analytics event and
 * asks the server to delete the current user's account. The request runs asynchronously, and its
 * outcome goes to a DeleteAccountCallback bound to the same activity. Input that does not match,
 * or a device that is offline, puts the activity into its SHOW_ERROR_MESSAGE state with a
 * localized explanation, and no call is made.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import analytics.Analytics;
import app.network2.SessionManager;

import com.soltator.CoreApplication;
import com.soltator.settings.DeleteAccountActivity;
import com.soltator.settings.DeleteAccountCallback;

import settings.NetworkUtils;

import soltator.web.app.R;

public final class DeleteAccountVerifyListener implements DialogInterface.OnClickListener {

    public final DeleteAccountActivity activity;
    public final EditText confirmationInput;

    public DeleteAccountVerifyListener(DeleteAccountActivity deleteAccountActivity, EditText editText) {
        this.activity = deleteAccountActivity;
        this.confirmationInput = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DeleteAccountActivity.DialogState errorState = DeleteAccountActivity.DialogState.SHOW_ERROR_MESSAGE;
        // The match ignores case, so "delete" or "Delete" pass. Surrounding spaces are not
        // trimmed, so " DELETE" fails.
        if ("DELETE".equalsIgnoreCase(this.confirmationInput.getText().toString())) {
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.App_Banner_Action, "Action", "Delete", "Banner", "Account deletion confirmation");
            if (NetworkUtils.isOnline()) {
                // enqueue returns at once; the callback receives the success or the failure later.
                SessionManager.getInstance().getApi().deleteUser(CoreApplication.getUserId()).enqueue(new DeleteAccountCallback(this.activity));
            } else {
                this.activity.setState(errorState, this.activity.getString(R.string.please_make_sure_you_are_online));
            }
        } else {
            // The expected word is passed as a format argument, so the message shows the user
            // exactly what to type.
            this.activity.setState(errorState,
                    this.activity.getString(R.string.it_seems_like_you_mistyped_the_word_if_you_want_to_delete_your_account_type_x,
                    "DELETE"));
        }
    }
}
