/*
 * Offers two list choices, change wine or change year, and passes the wine id from the fragment's
 * arguments to the matching WineOrYearCallbacks method of the host activity.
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

public class ChangeWineOrYearDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public static final int DEFAULT_CHOICE = 0;
    public WineOrYearCallbacks callbacks;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // No exception is thrown when the host lacks the interface; callbacks then stays null.
        if(activity instanceof WineOrYearCallbacks) {
            callbacks = (WineOrYearCallbacks) activity;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismiss();
        // Defaults to 0 when there are no arguments or no "wine" key.
        long wineId = 0;
        final Bundle arguments = getArguments();

        if (arguments != null) {
            if (arguments.containsKey("wine")) {
                wineId = arguments.getLong("wine");
            }
        }

        // which is the tapped list position, 0 for wine and 1 for year; the cancel button gives
        // BUTTON_NEGATIVE, which matches neither branch and only dismisses.
        if (which == 0) {
            callbacks.onChangeWine(wineId);
        }
        else if (which == 1) {
            callbacks.onChangeYear(wineId);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        CrashReporter.getInstance().log(ChangeWineOrYearDialogFragment.class.getSimpleName());
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setTitle(R.string.change_wine_year);
        String[] choices = {getString(R.string.change_wine), getString(R.string.change_year)};
        dialogBuilder.setItems(choices, this);
        dialogBuilder.setNegativeButton(R.string.cancel, this);
        final AlertDialog dialog = dialogBuilder.create();

        return dialog;
    }

    public interface WineOrYearCallbacks {
        void onChangeWine(long wineId);
        void onChangeYear(long wineId);
    }
}
