/*
 * Works like QuestionDialogFragment, but uses QuestionSupportCallbacks and has no factory method.
 * The caller must put "arg_title", an optional "arg_text", "arg_yes_text", "arg_no_text" and
 * "arg_calling_code" into the arguments Bundle. The dialog logs its tag to the crash reporter when
 * built. onClick leaves closing to the AlertDialog's own button handling, and the dialog is not
 * dismissed on pause.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import crash.CrashReporter;

public class QuestionDialogFragmentSupport extends DialogFragment
    implements DialogInterface.OnClickListener {

    public interface QuestionSupportCallbacks {
        public void onYes(int callingCode);
        public void onNo(int callingCode);
    }

    public QuestionSupportCallbacks listener;

    /**
     * Written to the crash log when the dialog is built.
     */
    public final String tag = "QuestionDialogFragmentSupport";

    public QuestionDialogFragmentSupport() {
        setCancelable(false);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The target fragment takes precedence over the activity; attaching throws
        // ClassCastException when neither implements the callbacks.
        if (getTargetFragment() instanceof QuestionSupportCallbacks) {
            this.listener = (QuestionSupportCallbacks) getTargetFragment();
        } else if (activity instanceof QuestionSupportCallbacks) {
            this.listener = (QuestionSupportCallbacks) activity;
        } else {
            throw new ClassCastException("activity must implement callbacks");
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE){
            listener.onNo(getArguments().getInt("arg_calling_code"));
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onYes(getArguments().getInt("arg_calling_code"));
        }
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CrashReporter.getInstance().log(tag);
        AlertDialog.Builder qBuilder = new AlertDialog.Builder(getActivity());
        qBuilder.setCancelable(false);
        String title = getArguments().getString("arg_title");
        qBuilder.setTitle(title);
        // The message is set only when the key is present; when it is absent the dialog shows just
        // the title and buttons.
        if (getArguments().containsKey("arg_text")) {
            String text = getArguments().getString("arg_text");
            qBuilder.setMessage(text);
        }

        qBuilder.setPositiveButton(getArguments().getString("arg_yes_text"), this);
        qBuilder.setNegativeButton(getArguments().getString("arg_no_text"), this);

        return qBuilder.create();
    }
}
