package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;

import com.soltator.activities.AddPlaceActivity;

public class AddPlaceTextWatcher implements TextWatcher {

    public final AddPlaceActivity activity;

    public AddPlaceTextWatcher(AddPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        MenuItem addMenuItem = activity.addMenuItem;
        // Add is enabled only when the name and category are both non-blank after trimming and a
        // marker has been placed; all three are checked again on every edit.
        if (addMenuItem != null) addMenuItem.setEnabled(
                activity.nameInput.getText().toString().trim().length() > 0 && activity.categoryButton.getText().toString().trim().length() > 0 && activity.markerPlaced);
    }
}
