/*
 * Shows a cancellable message with a single OK button, using the title and text stored by
 * newInstance. Pressing OK passes the caller's code to the host's onConfirm. Cancelling by back
 * press or outside touch calls onCancel instead. Both callbacks are skipped when the host does not
 * implement NotificationCallbacks.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class NotificationDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public interface NotificationCallbacks {
        public void onConfirm(int code);
        public void onCancel();
    }

    /**
     * Null unless the attached context implements NotificationCallbacks; every use checks for null
     * first.
     */
    public NotificationCallbacks listener;

    public static NotificationDialogFragment newInstance(String title, String description, int callingCode) {
        NotificationDialogFragment frag = new NotificationDialogFragment();

        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_text", description);
        args.putInt("arg_code", callingCode);
        frag.setArguments(args);

        return frag;
    }

    public NotificationDialogFragment() {
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof NotificationCallbacks)
        {
            listener = (NotificationCallbacks)activity;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses through the dialog itself; OK is the only button, and the which check confines
        // the callback to it.
        dialog.dismiss();
        if(listener != null && (which == DialogInterface.BUTTON_POSITIVE))
        {
            // Reads the "arg_code" stored by newInstance; if the argument is missing, getInt
            // returns 0.
            listener.onConfirm(this.getArguments().getInt("arg_code"));
        }
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	
    	AlertDialog.Builder qBuilder = new AlertDialog.Builder(getActivity());
    	qBuilder.setCancelable(true);
      String title = getArguments().getString("arg_title");
    	qBuilder.setTitle(title);
    	String text = getArguments().getString("arg_text");
    	qBuilder.setMessage(text);
    	
    	// QBuilder settings
    	qBuilder.setPositiveButton(android.R.string.ok, this);
    	AlertDialog helpDialog = qBuilder.create();
        
        return helpDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only forwards to the superclass.
        super.onDismiss(dialog);
    }
}
