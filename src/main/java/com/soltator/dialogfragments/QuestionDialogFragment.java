/*
 * Asks a yes/no question whose title, optional message and button labels come from newInstance
 * arguments, and reports the answer together with the caller's code. The listener is chosen at
 * attach time: the target fragment wins over the activity, and attaching throws if neither
 * implements QuestionCallbacks. The dialog cannot be cancelled. It dismisses itself whenever the
 * fragment pauses, so it does not stay open after the user leaves the screen.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class QuestionDialogFragment extends DialogFragment
    implements DialogInterface.OnClickListener {

    public interface QuestionCallbacks {
        public void onYes(int callingCode);
        public void onNo(int callingCode);
    }

    public QuestionCallbacks listener;

    public static QuestionDialogFragment newInstance(String title, String description,
                                                     String yes, String no, int callingCode) {
        QuestionDialogFragment frag = new QuestionDialogFragment();

        Bundle args = new Bundle();
        args.putString("arg_title", title);
        // A null description leaves the key absent, and onCreateDialog then shows no message
        // because it checks containsKey.
        if (description != null) {
            args.putString("arg_text", description);
        }
        args.putString("arg_yes_text", yes);
        args.putString("arg_no_text", no);
        args.putInt("arg_calling_code", callingCode);
        frag.setArguments(args);

        return frag;
    }

    public QuestionDialogFragment() {
        // The builder in onCreateDialog also sets cancelable to false, so only the two buttons
        // answer.
        setCancelable(false);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Checking the target fragment first lets a fragment-hosted question reach that fragment
        // even when the activity also implements the callbacks.
        if (getTargetFragment() instanceof QuestionCallbacks) {
            this.listener = (QuestionCallbacks) getTargetFragment();
        } else if (activity instanceof QuestionCallbacks) {
            this.listener = (QuestionCallbacks) activity;
        } else {
            throw new ClassCastException("activity must implement callbacks");
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_NEGATIVE){
            listener.onNo(getArguments().getInt("arg_calling_code"));
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onYes(getArguments().getInt("arg_calling_code"));
        }
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder qBuilder = new AlertDialog.Builder(getActivity());
        qBuilder.setCancelable(false);
        String title = getArguments().getString("arg_title");
        qBuilder.setTitle(title);
        if (getArguments().containsKey("arg_text")) {
            String text = getArguments().getString("arg_text");
            qBuilder.setMessage(text);
        }

        qBuilder.setPositiveButton(getArguments().getString("arg_yes_text"), this);
        qBuilder.setNegativeButton(getArguments().getString("arg_no_text"), this);

        return qBuilder.create();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses while allowing state loss, so the dismissal does not throw if the fragment's
        // state has already been saved.
        dismissAllowingStateLoss();
    }
}
