/*
 * Lets the user edit a note of up to maxLength characters and hands the text to the hosting
 * activity when Save is pressed. The current note comes in the "arg_note" argument and prefills
 * the field. A MyCellarNoteWatcher receives this fragment, so it can reach the public fields
 * commentsEdit, maxLength and charactersRemaining. The activity must implement TextChangeCallback,
 * because onClick casts to it. Cancelling is switched off both in the constructor and on the
 * builder, so only the two buttons close the dialog.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import crash.CrashReporter;

import app.callbacks.TextChangeCallback;

import soltator.web.app.R;

import app.dialog.MyCellarNoteWatcher;

/**
 * Edits a cellar note.
 */
public class MyCellarNoteDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    public String note;
    public EditText commentsEdit;
    /**
     * Used as the LengthFilter cap and as the starting count in the remaining-characters label.
     */
    public int maxLength = 512;
    public TextView charactersRemaining;

    public MyCellarNoteDialogFragment() {
        // Back presses and outside touches do not close the dialog.
        setCancelable(false);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The cast throws ClassCastException if the host activity does not implement
            // TextChangeCallback.
            TextChangeCallback listener = (TextChangeCallback) getActivity();
            String noteString = commentsEdit.getText().toString();
            listener.onTextEntered(noteString);
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CrashReporter.getInstance().log("MyCellarNoteDialogFragment");
        note = getArguments().getString("arg_note");

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.user_data_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.note);
        builder.setCancelable(false);
        builder.setView(view);
        builder.setPositiveButton(R.string.save_action, this);
        builder.setNegativeButton(R.string.cancel, this);

        commentsEdit = (EditText) view.findViewById(R.id.edtComments);
        charactersRemaining = (TextView) view.findViewById(R.id.txtCharectersRemaining);

        // LengthFilter cuts typed or pasted text at maxLength characters, which is 512 by default.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        commentsEdit.setFilters(FilterArray);

        // The label starts at the full maxLength. The watcher is attached before the prefill, so
        // setText on an existing note also passes through it.
        charactersRemaining.setText(String.format(getString(R.string.charactersLeft), maxLength));
        commentsEdit.addTextChangedListener(new MyCellarNoteWatcher(this));

        // Only a non-empty note is prefilled, and the cursor is then placed after its last
        // character.
        if (!TextUtils.isEmpty(note)) {
            commentsEdit.setText(note);
            commentsEdit.setSelection(commentsEdit.getText().length());
        }

        return builder.create();
    }
}
