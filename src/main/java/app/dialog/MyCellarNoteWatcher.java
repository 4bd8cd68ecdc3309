/*
 * Keeps a "characters left" label on a cellar-note dialog in step with the text the user types,
 * recomputing it after every change.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.dialogfragments.MyCellarNoteDialogFragment;

import soltator.web.app.R;

public class MyCellarNoteWatcher implements TextWatcher {
  public final MyCellarNoteDialogFragment fragment;

  public MyCellarNoteWatcher(MyCellarNoteDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Text that is empty or only whitespace shows the full maxLength; otherwise the untrimmed
    // length is subtracted, so with maxLength 200, "  " shows 200 and " ab" shows 197.
    int characterCount = fragment.maxLength;
    if (s.toString().trim().length() > 0) {
      characterCount = fragment.maxLength - s.length();
    }
    fragment.charactersRemaining.setText(String.format(fragment.getString(R.string.charactersLeft), characterCount));
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }
}
