/*
 * Asks whether to delete or save a scan, under a title noting that only wines are recognized, and
 * forwards the choice to the host activity through ScanCallbacks.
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

public class ConfirmScanDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public ScanCallbacks callbacks;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // If the host lacks the interface, callbacks stays null instead of failing on attach.
        if(activity instanceof ScanCallbacks) {
            callbacks = (ScanCallbacks) activity;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismiss();

        // Positions 0 and 1 are the delete and save items; the cancel button's negative code
        // matches neither and only dismisses.
        if(which == 0) {
            callbacks.onDeleteScan();
        } else if(which == 1) {
            callbacks.onSaveScan();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        CrashReporter.getInstance().log(ConfirmScanDialogFragment.class.getSimpleName());
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setTitle(R.string.soltator_recognizes_wines_not_beers_sodas);

        String[] choices = {getString(R.string.delete_scan), getString(R.string.save_scan)};
        dialogBuilder.setItems(choices, this);
        dialogBuilder.setNegativeButton(R.string.cancel, this);

        final AlertDialog dialog = dialogBuilder.create();

        return dialog;
    }

    public interface ScanCallbacks {
        void onDeleteScan();
        void onSaveScan();
    }
}
