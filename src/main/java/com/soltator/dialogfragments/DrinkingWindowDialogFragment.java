/*
 * Lets the user pick a start year and an end year, each within fifty years of the current year,
 * and returns them to the host activity through DrinkingWindowCallbacks when Done is tapped.
 * newInstance stores the initial years in the arguments that onCreateDialog reads back. A shared
 * value-change listener disables Done whenever a change leaves the start year not strictly before
 * the end year.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import crash.CrashReporter;

import java.util.Calendar;

import soltator.web.app.R;

public class DrinkingWindowDialogFragment extends DialogFragment implements DialogInterface.OnClickListener, NumberPicker.OnValueChangeListener {

    public final String TAG = DrinkingWindowDialogFragment.class.getSimpleName();
    public DrinkingWindowDialogFragment.DrinkingWindowCallbacks callbacks;
    public NumberPicker startYearPicker;
    public NumberPicker endYearPicker;
    /**
     * Argument keys shared by newInstance and onCreateDialog.
     */
    private static final String START_YEAR = "start_year";
    private static final String END_YEAR = "end_year";

    /**
     * Construct a new DrinkingWindowDialogFragment
     *
     * @param startYear The minimum drinking year
     * @param endYear The maximum drinking year
     */
    public static DrinkingWindowDialogFragment newInstance(int startYear, int endYear) {
        DrinkingWindowDialogFragment drinkingWindowDialogFragment = new DrinkingWindowDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putInt(START_YEAR, startYear);
        arguments.putInt(END_YEAR, endYear);
        drinkingWindowDialogFragment.setArguments(arguments);

        return drinkingWindowDialogFragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Throws when the host lacks the interface, since onClick calls callbacks unchecked.
        if (activity instanceof DrinkingWindowDialogFragment.DrinkingWindowCallbacks) {
            callbacks = (DrinkingWindowDialogFragment.DrinkingWindowCallbacks) activity;
        }
        else {
            throw new ClassCastException("activity must implement callbacks");
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                // Reports the picker values as they stand when Done is tapped.
                callbacks.onDrinkingWindowSelected(startYearPicker.getValue(), endYearPicker.getValue());
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        CrashReporter.getInstance().log(TAG);

        LinearLayout pickers = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.drinking_window_selector, null);

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(R.string.select_year);
        dialogBuilder.setPositiveButton(R.string.done, this);
        dialogBuilder.setNegativeButton(R.string.cancel, this);
        dialogBuilder.setView(pickers);

        final AlertDialog dialog = dialogBuilder.create();

        startYearPicker = (NumberPicker) pickers.findViewById(R.id.numberPickerLeft);
        endYearPicker = (NumberPicker) pickers.findViewById(R.id.numberPickerRight);

        startYearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // With current year Y the range is Y − 50 to Y + 50, which gives 101 choices; the end
        // picker uses the same bounds.
        startYearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR) + 50);
        startYearPicker.setMinValue(Calendar.getInstance().get(Calendar.YEAR) - 50);
        startYearPicker.setFocusable(true);
        // The starting value comes from the arguments, so the fragment must be created with
        // newInstance or with equivalent arguments.
        startYearPicker.setValue(getArguments().getInt(START_YEAR));
        startYearPicker.setFocusableInTouchMode(true);

        endYearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        endYearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR) + 50);
        endYearPicker.setMinValue(Calendar.getInstance().get(Calendar.YEAR) - 50);
        endYearPicker.setFocusable(true);
        endYearPicker.setValue(getArguments().getInt(END_YEAR));
        endYearPicker.setFocusableInTouchMode(true);

        // Both pickers share one listener, so a change on either side re-checks the pair.
        startYearPicker.setOnValueChangedListener(this);
        endYearPicker.setOnValueChangedListener(this);

        return dialog;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        AlertDialog dialog = (AlertDialog) getDialog();

        // The null check skips the button update when no dialog is present.
        if (dialog != null) {
            final Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            // The comparison is strict: start 10 and end 12 enables Done, while equal years or a
            // start after the end disable it.
            positiveButton.setEnabled(startYearPicker.getValue() < endYearPicker.getValue());
        }
    }

    public interface DrinkingWindowCallbacks {
        void onDrinkingWindowSelected(int startYear, int endYear);
    }
}
