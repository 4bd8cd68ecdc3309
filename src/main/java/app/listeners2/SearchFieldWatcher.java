package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.activities.NewProfileActivity;

/**
 * Shows the last-name clear button only while that field has text.
 */
public class SearchFieldWatcher implements TextWatcher {
    public final NewProfileActivity activity;

    @Override
    public void afterTextChanged(Editable s) {
        // With text present, the first-name clear button is hidden, so at most one clear button
        // shows at a time.
        if (activity.lastNameEdit.getText().toString().length() > 0) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            activity.clearFirstNameButton.setVisibility(8);
            activity.clearLastNameButton.setVisibility(0);
            return;
        }
        activity.clearLastNameButton.setVisibility(8);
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
