/*
 * Shows the entries of a CountryListAdapter and passes the chosen entry to the host's
 * CountryPickerListener.onSearch. Only String entries are forwarded; tapping any other kind of
 * entry just closes the dialog.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import crash.CrashReporter;

import app.callbacks.CountryPickerListener;

import app.wine.list.CountryListAdapter;

import soltator.web.app.R;

public class SelectStateDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public CountryListAdapter adapter;

	public SelectStateDialogFragment() {

	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismisses first; the Cancel button then returns with no callback.
		dismiss();
		if (which == DialogInterface.BUTTON_NEGATIVE) {
            return;
        }

        // The row position which indexes adapter.countries directly.
        Object country = adapter.countries[which];
        if (country instanceof String) {
            CountryPickerListener listener = (CountryPickerListener) getActivity();
            listener.onSearch((String)country);
        }
	}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CrashReporter.getInstance().log("SelectStateDialogFragment");
        adapter = new CountryListAdapter(getActivity());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_state);
        builder.setAdapter(adapter, this);
        builder.setNegativeButton(R.string.cancel, this);

        return builder.create();
    }
}
