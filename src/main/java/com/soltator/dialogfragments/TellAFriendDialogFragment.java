/*
 * Lets the user pick a channel for telling a friend and passes the choice to the host's
 * TellAFriendCallbacks. The item list is built in a fixed order of mail, text message and Twitter,
 * and onClick maps positions 0, 1 and 2 to the matching callback.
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

public class TellAFriendDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
    public TellAFriendCallbacks listener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof TellAFriendCallbacks)
        {
            // listener is set only when the host implements TellAFriendCallbacks; otherwise it
            // keeps whatever value was assigned from outside.
            listener = (TellAFriendCallbacks) context;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dismiss();
        // Item taps pass their list position. The Cancel button passes
        // DialogInterface.BUTTON_NEGATIVE, which is negative, so it matches none of these and only
        // dismisses.
        if (which == 0)
        {
            listener.onMailSelected();
        }
        else if (which == 1)
        {
            listener.onTextMessageSelected();
        }
        else if (which == 2)
        {
            listener.onTwitterSelected();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Analytics.getInstance().log("TellAFriendDialogFragment");
        AlertDialog.Builder builder_ways = new AlertDialog.Builder(getActivity());

        builder_ways.setTitle(R.string.send_via);

        // Array positions must stay in step with the index checks in onClick.
        String whichWays[] = new String[3];
        whichWays[0] = getString(R.string.mail);
        whichWays[1] = getString(R.string.text_message);
        whichWays[2] = getString(R.string.twitter);

        builder_ways.setItems(whichWays, this);

        builder_ways.setNegativeButton(
            R.string.cancel, this);

        return builder_ways.create();
    }

    public interface TellAFriendCallbacks
    {
        void onMailSelected();
        void onTextMessageSelected();
        void onTwitterSelected();
    }
}
