package com.soltator.settings;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * The answer to deleting the account: the deletion screen goes on to its "account deleted" step,
 * or to its error step when the server refused or could not be reached.
 */
public class DeleteAccountCallback implements Callback<Void> {
    public final DeleteAccountActivity activity;

    public DeleteAccountCallback(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.isSuccessful()) {
            activity.setState(DeleteAccountActivity.DialogState.SHOW_ACCOUNT_DELETED_CONFIRMATION, null);
        } else {
            activity.setState(DeleteAccountActivity.DialogState.SHOW_ERROR_MESSAGE, activity.getString(R.string.oops_error));
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        activity.setState(DeleteAccountActivity.DialogState.SHOW_ERROR_MESSAGE, activity.getString(R.string.please_make_sure_you_are_online));
    }
}
