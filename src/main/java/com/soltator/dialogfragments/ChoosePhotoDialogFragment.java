/*
 * Offers taking a photo or picking one from the library in a list dialog, and forwards the tapped
 * choice to the host activity through PhotoCallbacks.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import crash.CrashReporter;

import soltator.web.app.R;

public class ChoosePhotoDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public final String TAG = ChoosePhotoDialogFragment.class.getSimpleName();
    public PhotoCallbacks callbacks;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Attaching fails with ClassCastException if the host lacks the interface.
        if(activity instanceof PhotoCallbacks) {
            callbacks = (ChoosePhotoDialogFragment.PhotoCallbacks) activity;
        } else {
            throw new ClassCastException("activity must implement callbacks");
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // Positions 0 and 1 map to the two actions; the third item at position 2 and the cancel
        // button match no branch and only close the dialog.
        if(which == 0) {
            callbacks.onTakePhoto();
        } else if(which == 1) {
            callbacks.onChooseFromLibrary();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        CrashReporter.getInstance().log(TAG);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setTitle(R.string.choosePhoto);

        // The order of these items defines the positions that onClick checks.
        CharSequence[] choices = {getString(R.string.takePhoto), getString(R.string.chooseFromLibrary), getString(R.string.choosePhotoNoteText)};
        dialogBuilder.setItems(choices, this);
        dialogBuilder.setNegativeButton(R.string.cancel, this);

        final AlertDialog dialog = dialogBuilder.create();

        return dialog;
    }

    public interface PhotoCallbacks {
        void onTakePhoto();
        void onChooseFromLibrary();
    }

}
