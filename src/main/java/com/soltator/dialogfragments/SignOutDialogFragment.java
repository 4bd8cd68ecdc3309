/*
 * Asks the user to confirm signing out and reports the result to the hosting activity, which must
 * implement SignOutCallbacks or onAttach throws. Sign out tracks an analytics action and calls
 * onSignOut(false), while Cancel only tracks. Cancelling the dialog and dismissing it both call
 * onDialogDismissed on the same listener.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import analytics.Analytics;


import soltator.web.app.R;

public class SignOutDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
    public final String tag = "SignOutDialogFragment";
    public SignOutCallbacks listener;
    
    public interface SignOutCallbacks
    {
        /**
         * This dialog only ever passes false here.
         */
        void onSignOut(boolean ratedWines);
        void onDialogDismissed();
    }

    public void onAttach(Context context)
    {
        super.onAttach(context);
        if(context instanceof SignOutCallbacks)
        {
            // The host context is the only source of listener, so onCancel, onDismiss and onClick
            // rely on this cast having succeeded.
            listener = (SignOutCallbacks) context;
        }
        else
        {
            throw new IllegalArgumentException("Activity must implement Callbacks");
        }
    }

    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        listener.onDialogDismissed();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Both buttons report under the same banner-action event and differ only in the action
        // label, Sign out or Cancel.
        Analytics.AnalyticsEvent app_Banner_Action = Analytics.AnalyticsEvent.App_Banner_Action;
        dialog.dismiss();
    
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            Analytics.getInstance()
            .track(
                    app_Banner_Action,
                    "Action",
                    "Sign out",
                    "Banner",
                    "Sign out");
            //doSignOut
            listener.onSignOut(false);
        }
        else if (which == DialogInterface.BUTTON_NEGATIVE)
        {
            Analytics.getInstance()
            .track(
                    app_Banner_Action,
                    "Action",
                    "Cancel",
                    "Banner",
                    "Sign out");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // A banner-show event is tracked each time the dialog is built, and that includes
        // rebuilding it after the fragment is recreated.
        Analytics.getInstance()
        .track(
                Analytics.AnalyticsEvent.App_Banner_Show,
                "Banner",
                "Sign out");
        Analytics.getInstance().log(tag);
        AlertDialog.Builder builder_default = new AlertDialog.Builder(getActivity());
        builder_default.setTitle(R.string.sign_out);
        builder_default.setMessage(R.string.sign_out_confirmation);

        builder_default.setNegativeButton(R.string.cancel, this);
        builder_default.setPositiveButton(R.string.sign_out, this);

        return builder_default.create();
    }

    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        listener.onDialogDismissed();
    }
}
