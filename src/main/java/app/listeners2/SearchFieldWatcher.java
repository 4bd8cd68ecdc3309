/*
 * Switches the profile screen's clear buttons when text changes, based on the last-name field
 * rather than on the edited text passed in. A non-empty last name shows its clear button and hides
 * the first-name one. An empty last name hides only its own button.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import android.view.View;
import com.soltator.activities.NewProfileActivity;

public class SearchFieldWatcher implements TextWatcher {
    public final NewProfileActivity activity;

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.lastNameEdit.getText().toString().length() > 0) {
            activity.clearFirstNameButton.setVisibility(View.GONE);
            activity.clearLastNameButton.setVisibility(View.VISIBLE);
            return;
        }
        activity.clearLastNameButton.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public SearchFieldWatcher(NewProfileActivity activity) {
        this.activity = activity;
    }
}
