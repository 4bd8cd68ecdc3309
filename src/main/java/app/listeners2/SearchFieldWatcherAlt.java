/*
 * Switches the profile screen's clear buttons after an edit by reading the first-name field
 * directly. A non-empty first name shows its clear button and hides the last-name one. An empty
 * first name hides only its own button.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import android.view.View;
import com.soltator.activities.NewProfileActivity;

public class SearchFieldWatcherAlt implements TextWatcher {
    public final NewProfileActivity activity;

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.firstNameEdit.getText().toString().length() > 0) {
            activity.clearLastNameButton.setVisibility(View.GONE);
            activity.clearFirstNameButton.setVisibility(View.VISIBLE);
            return;
        }
        activity.clearFirstNameButton.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public SearchFieldWatcherAlt(NewProfileActivity activity) {
        this.activity = activity;
    }
}
