/*
 * Confirms disconnecting one social network, chosen by the ordinal stored in the arg_type
 * argument. onCreateDialog picks the title from that ordinal, and onClick turns it back into a
 * SocialNetworkItem for the host activity. The host must implement SignOutFromCallbacks or
 * onAttach throws. Disconnect calls onDisconnect, and any other button calls onCancelDisconnect.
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

import com.soltator.settings.SocialNetworks;

import soltator.web.app.R;

public class SignOutFromDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
    public SignOutFromCallbacks listener;
    
    public interface SignOutFromCallbacks
    {
        void onDisconnect(SocialNetworks.SocialNetworkItem which);
        void onCancelDisconnect(SocialNetworks.SocialNetworkItem which);
    }
    
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if(context instanceof SignOutFromCallbacks)
        {
            listener = (SignOutFromCallbacks) context;
        }
        else
        {
            throw new IllegalArgumentException("Activity must implement Callbacks");
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        
        // arg_type must be a valid ordinal of SocialNetworkItem; a value outside values() throws
        // ArrayIndexOutOfBoundsException.
        SocialNetworks.SocialNetworkItem type = SocialNetworks.SocialNetworkItem.values()[getArguments().getInt("arg_type")];
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            listener.onDisconnect(type);
        }
        else
        {
            // Only buttons reach this. Cancelling with back or an outside touch goes through
            // onCancel, which is not overridden, so neither callback runs then.
            listener.onCancelDisconnect(type);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Analytics.getInstance().log("SignOutFromDialogFragment");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);

        builder.setNegativeButton(R.string.cancel, this);
        builder.setPositiveButton(R.string.disconnect, this);

        // Indexing values() and then taking ordinal() gives back the same number. For arg_type 1
        // the switch sees 1 and sets the Twitter title, and an ordinal above 2 leaves the dialog
        // with no title.
        int type = SocialNetworks.SocialNetworkItem.values()[getArguments().getInt("arg_type")].ordinal();

        // Provider order: Facebook, Twitter, Google+
        switch (type)
        {
            case 0:
            builder.setTitle(R.string.disconnect_from_facebook);
            break;
            case 1:
            builder.setTitle(R.string.disconnect_from_twitter);
            break;
            case 2:
            builder.setTitle(R.string.disconnect_from_googleplus);
            break;
        }

        return builder.create();
    }
}
