/*
 * Updates the characters-left label of the cellar note screen after each edit, filling the
 * charactersLeft string resource with the remaining count.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.activities.MyCellarNoteActivity;

import soltator.web.app.R;

public class CellarNoteTextWatcher implements TextWatcher {

    public final MyCellarNoteActivity activity;

    public CellarNoteTextWatcher(MyCellarNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int charactersLeft = activity.maxNoteLength;
        String trimmedText = s.toString().trim();
        // A blank or whitespace-only note reports the full maximum; otherwise the untrimmed length
        // counts, so with a maximum of 500 and the text " ab " the label shows 496.
        if (trimmedText.length() > 0) {
            charactersLeft = activity.maxNoteLength - s.length();
        }
        activity.charactersTextView.setText(String.format(activity.getString(R.string.charactersLeft), charactersLeft));
    }

}
