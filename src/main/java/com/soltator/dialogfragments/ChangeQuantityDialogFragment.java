/*
 * Shows a non-cancelable dialog with one number picker and reports the chosen bottle count to the
 * host activity through QuantityCallbacks when the positive button is tapped; the picker's upper
 * bound comes from the fragment's arguments.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import crash.CrashReporter;

import soltator.web.app.R;

public class ChangeQuantityDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public final String TAG = ChangeQuantityDialogFragment.class.getSimpleName();
    public QuantityCallbacks callbacks;
    public NumberPicker quantityPicker;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Throws when the host lacks the interface, since onClick calls callbacks unchecked.
        if(activity instanceof QuantityCallbacks) {
            callbacks = (QuantityCallbacks) activity;
        } else {
            throw new ClassCastException("activity must implement callbacks");
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        switch(which) {
            case Dialog.BUTTON_POSITIVE:
                // Only the positive button reports a value; the negative button just closes the
                // dialog.
                callbacks.onQuantityChosen(quantityPicker.getValue());
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        CrashReporter.getInstance().log(TAG);
        // The root of the inflated layout is cast directly to NumberPicker.
        quantityPicker = (NumberPicker)LayoutInflater.from(getActivity()).inflate(R.layout.new_dialog, null);

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(R.string.change_quantity);
        dialogBuilder.setPositiveButton(R.string.change, this);
        dialogBuilder.setNegativeButton(R.string.cancel, this);
        dialogBuilder.setView(quantityPicker);

        final AlertDialog dialog = dialogBuilder.create();

        quantityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Requires arguments holding "max_bottles"; the range is 1 to that value, so 6 gives 1..6.
        quantityPicker.setMaxValue(getArguments().getInt("max_bottles"));
        quantityPicker.setMinValue(1);
        quantityPicker.setFocusable(true);
        quantityPicker.setFocusableInTouchMode(true);

        return dialog;
    }

    public interface QuantityCallbacks {
        void onQuantityChosen(int quantity);
    }

}
