/*
 * Shows a dialog for entering delivery instructions of up to 512 characters. The field is
 * prefilled from the delivery_instructions_text argument unless that value equals the localized
 * other string. A TextWatcher updates the remaining-characters label and the OK button's enabled
 * state on every edit, and OK is enabled only for non-blank text. On OK, the text goes to the host
 * activity if it implements Listener, and to a target fragment through onActivityResult using the
 * activity's intent with the text added.
 */
package com.soltator.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class AddDeliveryInstructionsDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener {
    /**
     * The four view and dialog fields are set in onCreateDialog, and the watcher and
     * updateOkButtonState read them.
     */
    public EditText commentsEditText;
    public Listener listener;
    public TextView charactersRemainingText;
    public AlertDialog dialog;

    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int charactersLeft;
            String charactersLeftString;

            // Whitespace-only text shows the full 512. Otherwise the count is 512 minus the raw
            // length, spaces included, so "Ring twice" leaves 502.
            if (commentsEditText.getText().toString().trim().length() > 0) {
                charactersLeft = 512 - s.length();
                charactersLeftString = getResources().getQuantityString(
                        R.plurals.characters_left_plural, charactersLeft, charactersLeft);
                charactersRemainingText.setText(charactersLeftString);
            } else {
                charactersLeft = 512;
                charactersLeftString = getResources().getQuantityString(
                        R.plurals.characters_left_plural, charactersLeft, charactersLeft);
                charactersRemainingText.setText(charactersLeftString);
            }
            // The button state is rechecked after every edit; while the dialog is still being
            // built, the dialog field is null and this does nothing.
            updateOkButtonState();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Listener leaves listener null, and the ClassCastException
        // is swallowed.
        try {
            listener = (Listener) context;
        } catch (ClassCastException e) {
            return;
        }
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // The negative button only dismisses.
        if (which == AlertDialog.BUTTON_POSITIVE) {
            if (listener != null) {
                listener.onInstructionsEntered(commentsEditText.getText().toString());
            }
            // The activity's own intent is reused as the result data, so the added extra also
            // stays on that intent.
            if (getTargetFragment() != null && getActivity() != null && getActivity().getIntent() != null) {
                Intent i = getActivity().getIntent();
                i.putExtra("delivery_instructions_text", commentsEditText.getText().toString());
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
            }
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String instructions = this.getArguments().getString("delivery_instructions_text");

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.add_delivery_instructions, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.delivery_instructions);
        builder.setCancelable(false);
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, this);
        builder.setNegativeButton(R.string.cancel, this);

        commentsEditText = (EditText) view.findViewById(R.id.edtComments);
        charactersRemainingText = (TextView) view.findViewById(R.id.txtCharectersRemaining);
        // The watcher is attached before the prefill, so setText below also runs it.
        commentsEditText.addTextChangedListener(textWatcher);

        InputFilter[] filterArray = new InputFilter[1];
        // The length filter is set before setText, so typed and prefilled text are both capped at
        // 512 characters.
        filterArray[0] = new InputFilter.LengthFilter(512);
        commentsEditText.setFilters(filterArray);

        String otherResString = view.getContext().getResources().getString(R.string.other);
        // The other string is compared without case and counts as no instructions: the field stays
        // empty and the label shows 512.
        if (!otherResString.equalsIgnoreCase(instructions)) {
            commentsEditText.setText(instructions);
            // The cursor is placed after the prefilled text.
            commentsEditText.setSelection(commentsEditText.getText().length());

            if (instructions.length() > 0) {
                int charactersLeft = 512 - instructions.length();
                String charactersLeftString = getResources().getQuantityString(
                        R.plurals.characters_left_plural, charactersLeft, charactersLeft);
                charactersRemainingText.setText(charactersLeftString);
            }
        } else {
            int charactersLeft = 512;
            String charactersLeftString = getResources().getQuantityString(
                    R.plurals.characters_left_plural, charactersLeft, charactersLeft);
            charactersRemainingText.setText(charactersLeftString);
        }
        dialog = builder.create();

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's buttons exist only once it has been shown by super.onStart, so the initial
        // OK state is applied here rather than in onCreateDialog.
        updateOkButtonState();
    }

    public void updateOkButtonState() {
        AlertDialog dialog = this.dialog;

        if (dialog != null) {
            Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // getButton returns null before the dialog is shown, so both lookups are guarded.
            if (okButton != null && commentsEditText != null) {
                boolean enabled = commentsEditText.getText().toString().trim().length() > 0;
                okButton.setEnabled(enabled);
            }
        }
    }

    /**
     * The host activity implements this to receive the entered text on OK.
     */
    public interface Listener {
        void onInstructionsEntered(String instructions);
    }
}
